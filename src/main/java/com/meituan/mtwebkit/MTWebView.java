package com.meituan.mtwebkit;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view of the kernel. This build carries no kernel package of its own: pages render in
 * the system WebView, so the kernel's classes are those the system WebView is loaded with.
 */
public class MTWebView extends WebView {

    /**
     * A web view of the kernel for the named use (the container's preload pool names
     * "msc_preload"); the system WebView stands in, so the name is not kept.
     */
    public MTWebView(String name, Context context) {
        super(context);
    }

    /** The class loader the kernel's classes (and its glue bridges) are loaded with. */
    public static ClassLoader getWebViewClassLoader() {
        return WebView.class.getClassLoader();
    }

    /** The kernel keeps its data where the system WebView does, under the same suffix. */
    public static void setDataDirectorySuffix(String suffix) {
        WebView.setDataDirectorySuffix(suffix);
    }
}
