package com.sankuai.meituan.android.knb.listener;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

/**
 * Told the page events of a web container.
 */
public interface OnWebClientListener {

    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onReceivedSslError(SslErrorHandler handler, SslError error);

    /**
     * True when the listener handled the url and the web view should not load it.
     */
    boolean shouldOverrideUrlLoading(String url);
}
