/*
 * Exposes two safety-entrance calls to React Native JavaScript, and each one logs a trace keyed by
 * the module name before delegating to SceneGuideView with the application context.
 */
package com.sankuai.rn.qcsc.base.safe;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import javax.annotation.Nonnull;

public class QcsSafeAssitstantModule extends QcscReactContextBaseJavaModule {

    public QcsSafeAssitstantModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void shouldShowUpdateTips(String channel, Promise promise) {
        QcscTracer.trace(getName() + ".shouldShowUpdateTips");
        // Resolves the promise with whatever SceneGuideView.shouldShowUpdateTips returns for the
        // given channel; nothing here rejects it.
        promise.resolve(SceneGuideView.shouldShowUpdateTips(getReactApplicationContext(),channel));
    }

    @ReactMethod
    public void setHasShowSafeEntrance(String source, Promise promise) {
        QcscTracer.trace(getName() + ".setHasShowSafeEntrance");
        SceneGuideView.setHasShowSafeEntrance(getReactApplicationContext(), source);
        // Resolves true once the record call returns, so JS learns only that the call finished.
        promise.resolve(true);
    }


    @Nonnull
    @Override
    public String getName() {
        // JS finds the module by this name, not by the class name, and the trace labels above use
        // it as their prefix.
        return "QcsSafeAssitstantUtils";
    }
}
