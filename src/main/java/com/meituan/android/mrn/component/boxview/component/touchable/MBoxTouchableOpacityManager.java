/*
 * React Native manager for a touchable view: it builds MBoxTouchableOpacityView instances, applies
 * the activeOpacity prop to them, and declares onPress as a direct event so JS can attach a
 * handler. All other view props are handled by the parent ReactViewManager.
 */
package com.meituan.android.mrn.component.boxview.component.touchable;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.common.annotations.VisibleForTesting;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.views.view.ReactViewManager;

import java.util.Map;

import javax.annotation.Nullable;

@ReactModule(name = MBoxTouchableOpacityManager.REACT_CLASS)
public class MBoxTouchableOpacityManager extends ReactViewManager {

    @VisibleForTesting
    public static final String REACT_CLASS = "MRNBoxTouchableOpacity";

    @Override
    public ReactViewGroup createViewInstance(ThemedReactContext context) {
        return new MBoxTouchableOpacityView(context);
    }

    @ReactProp(name = "viewLxReport")
    public void viewLxReport(MBoxTouchableOpacityView view, Dynamic dynamic) {

    }

    @ReactProp(name = "clickLxReport")
    public void clickLxReport(MBoxTouchableOpacityView view, Dynamic dynamic) {

    }

    @ReactProp(name = "activeOpacity")
    public void setOpacity(MBoxTouchableOpacityView view, Dynamic dynamic) {
        // Values of any other type, including null, are ignored, so the view keeps the opacity it
        // already had.
        if (dynamic.getType() == ReadableType.Number) {
            // Narrows the bridge's double to the float the view setter takes, so 0.2 becomes 0.2f.
            float opacity = (float) dynamic.asDouble();
            view.setTouchableOpacity(opacity);
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Maps the native event name onPress to the JS prop onPress, so events dispatched under
        // that name reach the handler passed as onPress.
        return MapBuilder.<String, Object>builder()
                .put("onPress", MapBuilder.of("registrationName", "onPress"))
                .build();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
