/*
 * Callback interface through which a WebView that is ready is handed to an interested component.
 */
package com.meituan.android.neohybrid.core.listener;

import android.webkit.WebView;

public interface WebViewListener {

    /**
     * WebView就绪回调
     *
     * @param webView 已准备就绪的WebView
     */
    void onWebViewReady(WebView webView);

}
