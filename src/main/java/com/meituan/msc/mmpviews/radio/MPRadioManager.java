/*
 * Exposes the single radio control as the MSCRadio component. Each incoming property is converted
 * from its Dynamic form and passed to the matching RadioView setter, and layout is handled by
 * MPRadioShadowNode, which gives every radio the same fixed size.
 */
package com.meituan.msc.mmpviews.radio;

import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.MSCContext;

public class MPRadioManager extends MPShellDelegateViewGroupManager<RadioView> {

    public static final String VIEW_NAME = "MSCRadio";

    @Override
    public MPRadioShadowNode createShadowNode() {
        return new MPRadioShadowNode();
    }

    @ReactProp(name = "color")
    public void setColor(RadioView view, Dynamic color) {
        view.setColor(DynamicConverter.asString(color));
    }

    @ReactProp(name = "value")
    public void setValue(RadioView view, Dynamic color) {
        // The value string is what RadioGroupView sends in its onChange event when this radio
        // becomes checked.
        view.setValue(DynamicConverter.asString(color));
    }

    @ReactProp(name = "checked")
    public void setChecked(RadioView view, Dynamic checked) {
        // Setting true on a radio inside a group goes through setChecked and notifyGroup, so it
        // unchecks the previously checked radio and fires onChange.
        view.setChecked(DynamicConverter.toBoolean(checked));
    }

    @ReactProp(name = "disabled")
    public void setDisabled(RadioView view, Dynamic disabled) {
        // Disabled radios ignore touches and label taps and draw in grey.
        view.setDisabled(DynamicConverter.toBoolean(disabled));
    }

    @NonNull
    @Override
    public RadioView createViewInstance(@NonNull MSCContext context) {
        return new RadioView(context);
    }

    @NonNull
    @Override
    public String getName() {
        return VIEW_NAME;
    }

    @Override
    public Class<? extends MPRadioShadowNode> getShadowNodeClass() {
        return MPRadioShadowNode.class;
    }
}
