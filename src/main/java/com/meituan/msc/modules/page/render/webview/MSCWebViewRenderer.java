package com.meituan.msc.modules.page.render.webview;

import com.meituan.msc.modules.page.render.AbstractPageRenderer;

/**
 * A page renderer that draws its page in a web view. A renderer that allows it is sent the page's
 * onPageStart ahead of the page launch.
 */
public abstract class MSCWebViewRenderer extends AbstractPageRenderer {

    public volatile boolean canPreSendOnPageStart;

    /**
     * Tells the page script that the page at the path (query included) starts; preSend when this
     * comes ahead of the page launch.
     */
    public abstract void sendOnPageStart(String pagePath, boolean preSend);
}
