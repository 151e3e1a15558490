/*
 * Listener that receives four int values each time the scroll position changes.
 */
package com.meituan.msc.modules.page.render.webview;

public interface ScrollListener {
    void onScrollChanged(int i, int i2, int i3, int i4);
}
