/*
 * Runs JavaScript in a container's web kernel and reports the kernel's name, load status, progress
 * and user agent. A raw script is evaluated with a ValueCallback of String, or a named method is
 * called with an argument array: without a result, for a returned String, or through a
 * ResultCallback.
 */
package com.meituan.android.neohybrid.protocol.container;

import android.webkit.ValueCallback;

import com.meituan.android.neohybrid.protocol.callback.ResultCallback;

public interface JsExecutor {

    public String getKernel();

    int getLoadStatus();

    int getProgress();

    String getUserAgent();

    void evaluateJavascript(String script, final ValueCallback<String> receiver);

    void invokeJs(String method, Object[] args);

    String invokeJsForResult(String method, Object[] args);

    void invokeJsWithCallback(String method, Object[] args, final ResultCallback receiver);

    void setSize(int w, int h);
}
