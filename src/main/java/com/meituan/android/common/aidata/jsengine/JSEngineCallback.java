package com.meituan.android.common.aidata.jsengine;

/**
 * JS 包执行结果回调
 */
public interface JSEngineCallback {
    void onSuccess(Object value);

    void onFailed(Exception e);
}
