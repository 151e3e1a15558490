/*
 * Registers no native modules, JavaScript modules or view managers. The package only carries the
 * delegate given at construction, which getDelegate exposes.
 */
package com.meituan.android.mrn.component.map;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map component's package, carrying the business's delegate for the maps its pages make.
 */
public class MapComponentPackage implements ReactPackage {

    private final MapComponentDelegate delegate;

    public MapComponentPackage(MapComponentDelegate delegate) {
        this.delegate = delegate;
    }

    public MapComponentDelegate getDelegate() {
        return delegate;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call returns a fresh mutable empty list, so a caller may add to it without
        // affecting the lists of other calls.
        return new ArrayList<>();
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // As with the modules, this is a new empty mutable list each time, not a shared constant.
        return new ArrayList<>();
    }
}
