/*
 * Gives React Native the six native modules of the debug tools, built new for each React context.
 * It adds no JavaScript modules and no view managers.
 */
package com.meituan.android.mrn.debug;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.debug.module.CIPSModule;
import com.meituan.android.mrn.debug.module.MRNBundleManagerModule;
import com.meituan.android.mrn.debug.module.MRNScanModule;
import com.meituan.android.mrn.debug.module.MRNStorageManagerModule;
import com.meituan.android.mrn.debug.module.MRNUpdaterModule;
import com.meituan.android.mrn.debug.module.NetworkModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The debug package: the debug modules that the debug panel's package also lists.
 */
public class DebugReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes new module objects tied to the given context, so no module is shared
        // between React instances. Arrays.asList returns a fixed-size list.
        return Arrays.<NativeModule>asList(
                new MRNUpdaterModule(reactContext),
                new MRNBundleManagerModule(reactContext),
                new NetworkModule(reactContext),
                new MRNStorageManagerModule(reactContext),
                new CIPSModule(reactContext),
                new MRNScanModule(reactContext));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // An empty list, not null, so callers can loop over it.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The debug tools show no native views, so no view managers are registered.
        return Collections.emptyList();
    }
}
