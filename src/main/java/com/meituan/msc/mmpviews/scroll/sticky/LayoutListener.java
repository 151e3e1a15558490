package com.meituan.msc.mmpviews.scroll.sticky;

import android.view.ViewTreeObserver;

/**
 * 监听总布局
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final StickyHeaderHandler controller;

    public LayoutListener(StickyHeaderHandler controller) {
        this.controller = controller;
    }

    /**
     * Produces the global-layout callback; each layout pass is passed on to
     * StickyHeaderHandler.onGlobalLayout for the same controller.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener create(StickyHeaderHandler controller) {
        return new LayoutListener(controller);
    }

    @Override
    public void onGlobalLayout() {
        StickyHeaderHandler.onGlobalLayout(controller);
    }
}
