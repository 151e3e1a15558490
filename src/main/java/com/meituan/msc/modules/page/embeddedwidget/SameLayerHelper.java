/*
 * Checks whether a view can use same-layer rendering, and registers the map provider on a web
 * view.
 */
package com.meituan.msc.modules.page.embeddedwidget;

import android.view.View;

import com.meituan.msc.common.config.MSCConfig;
import com.meituan.mtwebkit.MTWebView;
import com.meituan.mtwebkit.internal.hyper.SameLayerManager;

public class SameLayerHelper {
    public static boolean isSameLayerSupported(View webView) {
        if (webView instanceof MTWebView) {
            // The config switch is checked before SameLayerManager is asked, so a disabled config
            // skips that check. Views that are not MTWebView are never supported.
            if (MSCConfig.isSameLayerEnabled()) {
                return SameLayerManager.checkIfSupportSameLayer((MTWebView) webView);
            }
            return false;
        }
        return false;
    }

    public static void bindSameLayerProvider(MTWebView mtWebView) {
        // Each call binds a new MapSameLayerProvider instance.
        SameLayerManager.bindProvider(mtWebView, new MapSameLayerProvider());
    }
}
