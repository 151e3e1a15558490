/*
 * Supplies React with a single native module, the MRN exceptions manager, wired to the engine and
 * to its runtime's DevSupportManager, and with no JS modules or view managers.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.devsupport.DevSupportManager;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.android.mrn.module.MRNExceptionsManagerModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * @desc react package providing the MRN exceptions manager native module
 *
 */
public class MRNReactPackage implements ReactPackage {
    public MRNEngine engine;
    /**
     * Stays null until createNativeModules finds an engine with a runtime, and keeps the last
     * value found across calls.
     */
    public DevSupportManager devSupportManager = null;
    public MRNReactPackage(MRNEngine engine) {
        this.engine = engine;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // With no engine or runtime, the module receives whatever devSupportManager already holds,
        // null on a first call.
        if (engine != null && engine.getRuntime() != null) {
            devSupportManager = engine.getRuntime().getDevSupportManager();
        }
        // Arrays.asList returns a fixed-size list, so callers cannot add modules to it.
        return Arrays.<NativeModule>asList(
                new MRNExceptionsManagerModule(reactContext, engine, devSupportManager)
        );
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
