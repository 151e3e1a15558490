/*
 * Static entry points for calling page JavaScript through a JsExecutor; as shown, every method
 * ignores its arguments, invokeJsForResult returns an empty string and the rest do nothing.
 */
package com.meituan.android.neohybrid.protocol.container;

import android.webkit.ValueCallback;

import com.meituan.android.neohybrid.protocol.callback.ResultCallback;

public final class JsBridgeHelper {

    public static String invokeJsForResult(JsExecutor executor, String jsMethod, Object[] args) {
        return "";
    }

    public static void invokeJsWithCallback(JsExecutor executor, final String jsMethod, Object[] args, final ResultCallback receiver) {
    }

    public static void invokeJs(JsExecutor executor, String jsMethod, Object[] args) {
    }

    public static void evaluateJs(JsExecutor executor, String jsMethod, ValueCallback receiver) {
    }
}
