package com.meituan.msc.mmpviews.scroll.sticky;

/**
 * Wraps the handler so it can be posted as a Runnable; all work goes to
 * StickyHeaderHandler.attach.
 */
public final class ControllerRunnable implements Runnable {
    public final StickyHeaderHandler controller;

    public ControllerRunnable(StickyHeaderHandler controller) {
        this.controller = controller;
    }

    public static Runnable create(StickyHeaderHandler controller) {
        return new ControllerRunnable(controller);
    }

    @Override
    public void run() {
        StickyHeaderHandler.attach(controller);
    }
}
