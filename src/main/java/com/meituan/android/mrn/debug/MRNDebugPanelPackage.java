/*
 * Registers the debug panel's native modules with React Native. getReactPackages hands back a
 * single anonymous ReactPackage. Each call to its createNativeModules builds a fresh instance of
 * each of sixteen debug modules bound to the given React context. The package supplies no view
 * managers, so it adds only JavaScript-callable modules and no native UI components.
 */
package com.meituan.android.mrn.debug;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.debug.module.AppProviderModule;
import com.meituan.android.mrn.debug.module.CIPSModule;
import com.meituan.android.mrn.debug.module.CityProviderModule;
import com.meituan.android.mrn.debug.module.DeveloperSettingsModule;
import com.meituan.android.mrn.debug.module.IOModule;
import com.meituan.android.mrn.debug.module.LogCollectionModule;
import com.meituan.android.mrn.debug.module.MRNBundleInfoModule;
import com.meituan.android.mrn.debug.module.MRNBundleManagerModule;
import com.meituan.android.mrn.debug.module.MRNDevModule;
import com.meituan.android.mrn.debug.module.MRNEngineModule;
import com.meituan.android.mrn.debug.module.MRNFeatureManagerModule;
import com.meituan.android.mrn.debug.module.MRNLoggerModule;
import com.meituan.android.mrn.debug.module.MRNScanModule;
import com.meituan.android.mrn.debug.module.MRNStorageManagerModule;
import com.meituan.android.mrn.debug.module.MRNUpdaterModule;
import com.meituan.android.mrn.debug.module.NetworkModule;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MRNDebugPanelPackage implements MRNReactPackageInterface {
    @Override
    public List<ReactPackage> getReactPackages() {
        // The cast fixes the list's element type to ReactPackage so the result matches the
        // declared return type; the returned list is immutable.
        return Collections.singletonList((ReactPackage) new ReactPackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                // New module instances are created on every call, so each React context gets its
                // own set. To expose another debug module to JavaScript, add it here. The list
                // from Arrays.asList is fixed-size, so callers cannot add to it.
                return Arrays.asList(
                        new MRNDevModule(reactContext),
                        new CityProviderModule(reactContext),
                        new AppProviderModule(reactContext),
                        new MRNUpdaterModule(reactContext),
                        new MRNEngineModule(reactContext),
                        new MRNBundleManagerModule(reactContext),
                        new IOModule(reactContext),
                        new MRNLoggerModule(reactContext),
                        new NetworkModule(reactContext),
                        new MRNStorageManagerModule(reactContext),
                        new CIPSModule(reactContext),
                        new DeveloperSettingsModule(reactContext),
                        new LogCollectionModule(reactContext),
                        new MRNScanModule(reactContext),
                        new MRNBundleInfoModule(reactContext),
                        new MRNFeatureManagerModule(reactContext)
                );
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                // No custom views are registered by this package.
                return Collections.emptyList();
            }
        });
    }

}
