/*
 * Bridge object whose three-string invoke method can be called from JavaScript.
 */
package com.meituan.msc.modules.page.render.webview;

import android.webkit.JavascriptInterface;

public interface JavascriptBridge {
    /**
     * On Android 4.2 and later, a WebView exposes a method to JavaScript only if it carries this
     * annotation.
     */
    @JavascriptInterface
    String invoke(String str, String str2, String str3);
}
