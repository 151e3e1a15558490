package com.meituan.android.mrn.module.msi.msiviews;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import java.util.HashMap;
import java.util.Map;

/**
 * View manager of one adapted MSI component under its MRN name ("MRNVideo", ...): its views are
 * {@link MSIViewWrapper}s, its props the component's NativeProps besides the common ones, and the
 * video component's events are exported as direct events.
 */
public class MSIViewManager extends ViewGroupManager<MSIViewWrapper> {

    public final String name;

    public final ReactApplicationContext reactContext;

    public MSIViewManager(String name, ReactApplicationContext reactContext) {
        this.name = name;
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public MSIViewWrapper createViewInstance(ThemedReactContext context) {
        return new MSIViewWrapper(context);
    }

    @Override
    public Map<String, String> getNativeProps() {
        Map<String, String> props = new HashMap<>(super.getNativeProps());
        Map nativeProps = MSIComponentAdapter.getNativeProps(name);
        if (nativeProps != null) {
            props.putAll(nativeProps);
        }
        return props;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MSIComponentAdapter.getVideoEventConfig(name);
    }

    @Override
    public void onDropViewInstance(MSIViewWrapper view) {
        super.onDropViewInstance(view);
        view.stopMsiView();
    }
}
