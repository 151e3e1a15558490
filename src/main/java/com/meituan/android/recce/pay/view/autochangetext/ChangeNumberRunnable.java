/*
 * Wraps a view so that AutoChangeNumberView.refreshNumber can be posted to its queue;
 * animateNumber(false) posts it to draw the target value later on the UI thread.
 */
package com.meituan.android.recce.pay.view.autochangetext;

public final class ChangeNumberRunnable implements Runnable {
    public final AutoChangeNumberView view;

    public ChangeNumberRunnable(AutoChangeNumberView view) {
        this.view = view;
    }

    public static Runnable create(AutoChangeNumberView view) {
        return new ChangeNumberRunnable(view);
    }

    @Override
    public void run() {
        AutoChangeNumberView.refreshNumber(view);
    }
}
