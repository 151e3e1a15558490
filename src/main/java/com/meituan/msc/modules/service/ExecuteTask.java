/*
 * Packs an engine, a WebViewComponent and a callback into a Runnable. Whatever runs it then calls
 * ServiceHost.executeOnWebView with those values, so the call can be deferred to an executor or
 * queue.
 */
package com.meituan.msc.modules.service;

import android.webkit.ValueCallback;

import com.meituan.msc.modules.page.render.webview.WebViewComponent;

public final class ExecuteTask implements Runnable {
    public final ServiceHost engine;
    public final WebViewComponent webView;
    public final ValueCallback callback;

    public ExecuteTask(ServiceHost engine, WebViewComponent webView, ValueCallback callback) {
        this.engine = engine;
        this.webView = webView;
        this.callback = callback;
    }

    public static Runnable create(ServiceHost engine, WebViewComponent webView, ValueCallback callback) {
        return new ExecuteTask(engine, webView, callback);
    }

    @Override
    public void run() {
        ServiceHost.executeOnWebView(engine, webView, callback);
    }
}
