/*
 * Subclasses receive either a JS run's value or its exception. The three flags are plain public
 * fields with matching accessors and no logic, and all are false until set.
 */
package com.meituan.android.common.aidata.jsengine;

/**
 * JS 包执行结果回调；作为自动执行的观察者时，带上是否常驻、是否由 CEP 触发等标记
 */
public abstract class JSEngineCallback {
    public boolean autoRun;
    public boolean keepAlive;
    public boolean callbackOnCep;

    public abstract void onSuccess(Object value);

    public abstract void onFailed(Exception e);

    public void setAutoRun(boolean autoRun) {
        this.autoRun = autoRun;
    }

    public boolean isAutoRun() {
        return autoRun;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setCallbackOnCep(boolean callbackOnCep) {
        this.callbackOnCep = callbackOnCep;
    }

    public boolean isCallbackOnCep() {
        return callbackOnCep;
    }
}
