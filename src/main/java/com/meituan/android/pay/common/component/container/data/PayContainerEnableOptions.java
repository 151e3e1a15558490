/*
 * Holds two switches mapped from JSON: one disables business capabilities and one requires offline
 * use. Both are primitive booleans, so a key absent from the JSON reads as false.
 */
package com.meituan.android.pay.common.component.container.data;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class PayContainerEnableOptions implements Serializable {

    // 禁用业务能力
    @SerializedName("disable_business")
    public boolean disableBusiness;

    @SerializedName("offline_required")
    public boolean offlineRequired;

    public boolean isDisableBusiness() {
        return disableBusiness;
    }

    public void setDisableBusiness(boolean disableBusiness) {
        this.disableBusiness = disableBusiness;
    }

    public boolean isOfflineRequired() {
        return offlineRequired;
    }

    public void setOfflineRequired(boolean offlineRequired) {
        this.offlineRequired = offlineRequired;
    }
}
