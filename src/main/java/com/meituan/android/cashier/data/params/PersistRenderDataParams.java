/*
 * Plain holder for a component name, its props and two precashier identifiers, filled from JSON
 * through the serialized names; it has getters but no setters or logic.
 */
package com.meituan.android.cashier.data.params;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport

@Keep

public class PersistRenderDataParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("componentName")

    public String componentName;

    /**
     * Typed as Object so props of any JSON shape are accepted; readers must check the runtime type
     * before use.
     */
    @SerializedName("props")

    public Object props;

    @SerializedName("precashierId")

    public String precashierId;

    @SerializedName("precashierScene")

    public String precashierScene;

    

    public String getComponentName() {

        return this.componentName;

    }

    

    public String getPrecashierId() {

        return this.precashierId;

    }

    

    public String getPrecashierScene() {

        return this.precashierScene;

    }

    

    public Object getProps() {

        return this.props;

    }

}
