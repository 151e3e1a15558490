/*
 * Create, show, hide and destroy callbacks, shared by PageRenderer and RendererView.
 */
package com.meituan.msc.modules.page.render;

public interface PageLifecycle {
    void onCreate();

    void onDestroy();

    void onHide();

    void onShow();
}
