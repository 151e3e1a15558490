/*
 * Adapts a WebView value callback so that the result, cast to String, reaches
 * ServiceHost.onEvaluateResult together with the stored engine and the caller's original callback.
 */
package com.meituan.msc.modules.service;

import android.webkit.ValueCallback;

public final class EvaluateResultCallback implements ValueCallback {
    public final ServiceHost engine;
    public final ValueCallback callback;

    public EvaluateResultCallback(ServiceHost engine, ValueCallback callback) {
        this.engine = engine;
        this.callback = callback;
    }

    public static ValueCallback wrap(ServiceHost engine, ValueCallback callback) {
        return new EvaluateResultCallback(engine, callback);
    }

    @Override
    public void onReceiveValue(Object value) {
        ServiceHost.onEvaluateResult(engine, callback, (String) value);
    }
}
