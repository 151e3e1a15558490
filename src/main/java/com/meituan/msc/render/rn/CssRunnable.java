/*
 * Wraps a RenderHelper in a Runnable whose run passes it to RenderHelper.runCssTask, so the call
 * can be posted to a queue.
 */
package com.meituan.msc.render.rn;

public final class CssRunnable implements Runnable {
    public final RenderHelper manager;

    public CssRunnable(final RenderHelper manager) {
        this.manager = manager;
    }

    public static Runnable create(RenderHelper manager) {
        return new CssRunnable(manager);
    }

    @Override
    public void run() {
        RenderHelper.runCssTask(manager);
    }
}
