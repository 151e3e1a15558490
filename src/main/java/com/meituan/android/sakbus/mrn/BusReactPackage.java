/*
 * Registers this module with React Native: one native module, BusNativeBridge, and one view
 * manager, BusReactComponent, which supplies the SAKBusComponent tag.
 */
package com.meituan.android.sakbus.mrn;

import android.support.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MRN 插件注册入口
 */
public class BusReactPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // A new bridge instance is built for each application context passed in.
        modules.add(new BusNativeBridge(reactContext));
        return modules;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<>();
        // The view manager is created without a context; it takes one when a view instance is
        // created.
        viewManagers.add(new BusReactComponent());
        return viewManagers;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // No JS modules: React Native 0.20.1's ReactPackage asks for them.
        return Collections.emptyList();
    }
}
