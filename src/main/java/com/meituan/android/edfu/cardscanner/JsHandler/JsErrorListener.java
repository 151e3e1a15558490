/*
 * Carries a numeric error code with its message.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

/**
 * 适配器发现参数错误时回调给桥，由桥把错误返回页面
 */
public interface JsErrorListener {
    void onJsError(int code, String message);
}
