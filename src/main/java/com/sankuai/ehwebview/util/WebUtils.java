package com.sankuai.ehwebview.util;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Helpers of the enhanced web container.
 */
public final class WebUtils {

    private WebUtils() {
    }

    /** Pages opened through a deep link are loaded over https. */
    public static boolean isHttps() {
        return true;
    }

    /** The web view inside the container's view, or the container itself when it holds none. */
    public static View getContainerArgs(View container) {
        if (container instanceof WebView || !(container instanceof ViewGroup)) {
            return container;
        }
        ViewGroup group = (ViewGroup) container;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = getContainerArgs(group.getChildAt(i));
            if (child instanceof WebView) {
                return child;
            }
        }
        return container;
    }
}
