/*
 * Removes all children from the captured ViewGroup when run. Android allows view hierarchy changes
 * only on the thread that created the views, so it must run on that thread.
 */
package com.meituan.android.recce.context;

import android.view.ViewGroup;

public final class RemoveViewsRunnable implements Runnable {
    public final ViewGroup view;

    public RemoveViewsRunnable(ViewGroup view) {
        this.view = view;
    }

    public static Runnable create(ViewGroup view) {
        return new RemoveViewsRunnable(view);
    }

    @Override
    public void run() {
        view.removeAllViews();
    }
}
