/*
 * No-op base implementation of ContainerLifecycle, so a subclass overrides only the callbacks it
 * needs and inherits empty bodies for the rest.
 */
package com.meituan.android.neohybrid.protocol.lifecycle;

import com.meituan.android.neohybrid.protocol.context.PageContext;
import com.meituan.robust.ChangeQuickRedirect;

public class ContainerLifecycleAdapter implements ContainerLifecycle {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ContainerLifecycleAdapter() {
    }

    @Override
    public void onResize(PageContext pageContext, int width, int height) {
    }

    @Override
    public void onLoaded(PageContext pageContext) {

    }

    /**
     * The default answer is false, so a subclass that does not override canGoBack reports false
     * for every page.
     */
    @Override
    public boolean canGoBack(PageContext pageContext) {
        return false;
    }

    /**
     * The same holds for canClose: without an override, every page gets false.
     */
    @Override
    public boolean canClose(PageContext pageContext) {
        return false;
    }

    @Override
    public void onRequestError(PageContext pageContext, int code, String msg) {
    }

    @Override
    public void onPageError(PageContext pageContext, int code, String msg) {}

    @Override
    public void onFinish(PageContext pageContext) {
    }

    @Override
    public void onPageFinished(PageContext pageContext, int code, String data) {
    }
}
