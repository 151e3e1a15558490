/*
 * Exposes A/B test strategy lookups to JavaScript as the native module "MRNABTestStrategyModule".
 * getABStrategy resolves the caller's promise with the strategy AbTestManager returns for a key,
 * or with an empty string when the key or context is missing.
 */
package com.sankuai.rn.qcsc.base.abtest;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.config.abtest.AbTestManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

public class MRNABTestStrategyModule extends QcscReactContextBaseJavaModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String MODULE_NAME = "MRNABTestStrategyModule";

    public MRNABTestStrategyModule(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void getABStrategy(String abKey, Promise promise) {
        QcscTracer.trace(getName() + ".getABStrategy");
        // A null promise leaves nothing to answer, so the call ends silently after the trace.
        if (promise == null) {
            return;
        }
        // The promise is never rejected here: a null or empty key, or no application context,
        // resolves with "" instead of looking anything up.
        promise.resolve(getReactApplicationContext() != null && !TextUtils.isEmpty(abKey) ?
                AbTestManager.getInstance(getReactApplicationContext()).getStrategy(abKey) : "");
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Returning true lets this module replace a native module already registered under the same
     * name.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }
}
