package com.meituan.mtwebkit;

import android.webkit.WebView;

/**
 * The web view of the kernel. This build carries no kernel package of its own: pages render in
 * the system WebView, so the kernel's classes are those the system WebView is loaded with.
 */
public class MTWebView {

    /** The class loader the kernel's classes (and its glue bridges) are loaded with. */
    public static ClassLoader getWebViewClassLoader() {
        return WebView.class.getClassLoader();
    }

    /** The kernel keeps its data where the system WebView does, under the same suffix. */
    public static void setDataDirectorySuffix(String suffix) {
        WebView.setDataDirectorySuffix(suffix);
    }
}
