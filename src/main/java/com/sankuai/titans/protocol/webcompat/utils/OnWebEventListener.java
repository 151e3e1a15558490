/*
 * No-op callback base for web view scroll, size and visibility changes; subclasses override only
 * the hooks they need.
 */
package com.sankuai.titans.protocol.webcompat.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class OnWebEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onWebViewScrollChanged(int l, int t, int oldL, int oldT) {
    }

    public void onWebViewSizeChanged(int w, int h, int oldW, int oldH) {
    }

    public void onVisibleChanged(boolean isVisible) {
    }

}
