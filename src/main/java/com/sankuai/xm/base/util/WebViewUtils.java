package com.sankuai.xm.base.util;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Talks to the page of a chat web view.
 */
public class WebViewUtils {

    /** Fires the event on the page's document, with the data as its detail (JSON) when given. */
    public static void dispatchEvent(WebView webView, String event, JSONObject data, String extra) {
        if (webView == null || event == null) {
            return;
        }
        String detail = data == null ? "{}" : data.toString();
        webView.evaluateJavascript("document.dispatchEvent(new CustomEvent(" + JSONObject.quote(event)
                + ", {detail: " + detail + "}));", null);
    }
}
