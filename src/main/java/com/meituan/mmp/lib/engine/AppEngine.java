package com.meituan.mmp.lib.engine;

import android.content.Context;
import android.webkit.WebView;

/**
 * An app engine of the old mini-program container: the app's web views come from its provider.
 * The old engine is not in this app; nothing makes one.
 */
public class AppEngine {
    public WebViewProvider webViewProvider;

    public interface WebViewProvider {
        WebView obtain(Context context);
    }
}
