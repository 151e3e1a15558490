/*
 * Registers the list expression view under the name MRNBoxExpression, reusing the parent manager's
 * view and props, and binds the lifn prop to the view's inversion setting.
 */
package com.meituan.android.mrn.component.boxview.component.expression;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.android.mrn.component.list.item.MListExpressionManager;
import com.meituan.android.mrn.component.list.item.MListExpressionView;

import javax.annotation.Nonnull;

public class MRNBoxExpressionManager extends MListExpressionManager {

    public final static String COMPONENT_NAME = "MRNBoxExpression";

    /**
     * Overrides the parent setter only to attach the lifn prop name; the Dynamic value reaches the
     * view unchanged.
     */
    @Override
    @ReactProp(name = "lifn")
    public void setInversion(MListExpressionView arg, Dynamic dynamic) {
        arg.setInversion(dynamic);
    }

    @Nonnull
    @Override
    public String getName() {
        return COMPONENT_NAME;
    }
}
