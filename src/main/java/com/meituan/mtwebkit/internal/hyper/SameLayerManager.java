package com.meituan.mtwebkit.internal.hyper;

import com.meituan.mtwebkit.MTWebView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Plain stand-in for the kernel's same-layer rendering, not in this build: the system WebView
 * standing in for the kernel draws no native widgets in its layers, so no web view supports it;
 * a provider bound to a web view is kept for it.
 */
public class SameLayerManager {

    /**
     * Makes the clients of a web view's same-layer widgets: {@code b} the client of a widget,
     * {@code a} whether a widget type is handled.
     */
    public interface a {
        SameLayerClient b(SameLayerWidget widget);

        boolean a(String type);
    }

    private static final Map<MTWebView, a> providers = new WeakHashMap<>();

    public static boolean checkIfSupportSameLayer(MTWebView webView) {
        return false;
    }

    public static synchronized void bindProvider(MTWebView webView, a provider) {
        providers.put(webView, provider);
    }

    public static synchronized a getProvider(MTWebView webView) {
        return providers.get(webView);
    }
}
