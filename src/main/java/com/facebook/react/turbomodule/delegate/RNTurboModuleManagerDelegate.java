/*
 * Supplies TurboModules from the given list of TurboReactPackage instances, with native code from
 * the rn_moduleprovider library backing the hybrid part and the check of which modules can be
 * created.
 */
package com.facebook.react.turbomodule.delegate;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.annotations.VisibleForTesting;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.turbomodule.core.ReactPackageTurboModuleManagerDelegate;
import com.meituan.android.soloader.SoLoader;

import java.util.List;

public class RNTurboModuleManagerDelegate extends ReactPackageTurboModuleManagerDelegate {
    static {
        // Loaded in the static block so the native methods below are bound before any instance can
        // call them.
        SoLoader.loadLibrary("rn_moduleprovider");
    }

    public RNTurboModuleManagerDelegate(ReactApplicationContext reactApplicationContext, List<TurboReactPackage> list) {
        super(reactApplicationContext, list);
    }

    @Override
    public native HybridData initHybrid();

    @VisibleForTesting
    native boolean canCreateTurboModule(String str);
}
