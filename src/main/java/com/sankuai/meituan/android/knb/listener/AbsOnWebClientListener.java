package com.sankuai.meituan.android.knb.listener;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

/**
 * Told the page events of a web container; every method does nothing by default.
 */
public abstract class AbsOnWebClientListener implements OnWebClientListener {

    public void onPageStarted(String url, Bitmap favicon) {
    }

    public void onPageFinished(String url) {
    }

    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    /**
     * By default the page load is cancelled.
     */
    public void onReceivedSslError(SslErrorHandler handler, SslError error) {
        if (handler != null) {
            handler.cancel();
        }
    }

    /**
     * True when the listener handled the url and the web view should not load it.
     */
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }
}
