package com.meituan.android.mrn.utils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.android.mrn.engine.MRNEnginePool;

/**
 * Finds the engine of the pool whose runtime runs a React context.
 */
public class MRNInstanceUtils {

    /** The engine running the context; null when none does (no engine here gets a runtime). */
    public static MRNEngine findInstance(ReactContext context) {
        if (context == null) {
            return null;
        }
        MRNEnginePool pool = MRNEnginePool.getInstance();
        synchronized (pool.instances) {
            for (MRNEngine engine : pool.instances) {
                ReactInstanceManager runtime = engine.getRuntime();
                if (runtime != null && runtime.getCurrentReactContext() == context) {
                    return engine;
                }
            }
        }
        return null;
    }
}
