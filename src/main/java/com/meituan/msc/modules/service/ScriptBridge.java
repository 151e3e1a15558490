/*
 * Declares an importScripts call that page JavaScript can invoke, returning a string.
 */
package com.meituan.msc.modules.service;

import android.webkit.JavascriptInterface;

import com.meituan.msc.modules.page.render.webview.JavascriptBridge;

public interface ScriptBridge extends JavascriptBridge {

    @JavascriptInterface
    String importScripts(String scripts, String id);

}
