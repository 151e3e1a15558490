/*
 * Wraps one page-render request as a Runnable so it can be posted to an executor or handler. The
 * constructor captures the renderer, an int index, a render callback and a container. run hands
 * those four values unchanged to the static MSCWebViewRenderer.renderPage, so the render happens
 * on whichever thread runs the task.
 */
package com.meituan.msc.modules.page.render.webview;

import com.meituan.msc.modules.container.Container;

public final class RendererRunnable implements Runnable {
    public final MSCWebViewRenderer.RenderCallback callback;
    public final Container container;
    public final int index;
    public final MSCWebViewRenderer renderer;

    public RendererRunnable(MSCWebViewRenderer mSCWebViewRenderer, int i, MSCWebViewRenderer.RenderCallback renderCallback, Container container2) {
        this.renderer = mSCWebViewRenderer;
        this.index = i;
        this.callback = renderCallback;
        this.container = container2;
    }

    /**
     * Factory that returns the new instance typed as a plain Runnable, ready for an executor or
     * handler.
     */
    public static Runnable create(MSCWebViewRenderer mSCWebViewRenderer, int i, MSCWebViewRenderer.RenderCallback renderCallback, Container container2) {
        return new RendererRunnable(mSCWebViewRenderer, i, renderCallback, container2);
    }

    @Override
    public void run() {
        MSCWebViewRenderer.renderPage(this.renderer, this.index, this.callback, this.container);
    }
}
