/*
 * A scroll contract for page content: read the content height and vertical scroll, reset or offset
 * the scroll, and listen for scroll changes.
 */
package com.meituan.msc.modules.page.render;

import com.meituan.msc.modules.page.render.webview.ScrollListener;

public interface ScrollablePage {
    int getContentHeight();

    int getContentScrollY();

    void resetScroll();

    void setOnContentScrollChangeListener(ScrollListener scrollListener);

    void setScrollOffset(int offset);
}
