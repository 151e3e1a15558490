package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.devsupport.DevSupportManager;
import com.facebook.react.devsupport.DisabledDevSupportManager;
import com.facebook.react.modules.core.ExceptionsManagerModule;
import com.meituan.android.mrn.engine.MRNEngine;

/**
 * The exceptions manager of an MRN engine: the script's errors under React Native's module name,
 * in place of the core package's. They show on the engine's dev support while it is on; an engine
 * without dev support (no runtime, or none made yet) takes React Native's disabled one, so a
 * fatal error is thrown as a {@code JavascriptException} and a soft one is logged. The context and
 * engine are the package's; the module keeps neither.
 */
public class MRNExceptionsManagerModule extends ExceptionsManagerModule {

    public MRNExceptionsManagerModule(ReactApplicationContext reactContext, MRNEngine engine, DevSupportManager devSupportManager) {
        super(devSupportManager != null ? devSupportManager : new DisabledDevSupportManager());
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }
}
