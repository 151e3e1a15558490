package com.meituan.msc.modules.engine;

import android.webkit.ValueCallback;

/**
 * Told how a page-side job went (a renderer load, a script import, a package injected into a web
 * view): its value, or the failure.
 */
public interface PageCallback extends ValueCallback<String> {
    void onReceiveFailValue(Exception e);
}
