/*
 * Runnable posted through a Handler during binding; when it runs it calls
 * PhotoSelectAdapter.expandTouchArea on the held ViewHolder, which widens the check icon's touch
 * region.
 */
package com.meituan.android.identifycardrecognizer.adapter;

public final class TouchExpandTask implements Runnable {
    public final PhotoSelectAdapter.ViewHolder holder;

    public TouchExpandTask(PhotoSelectAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    public static Runnable createRunnable(PhotoSelectAdapter.ViewHolder viewHolder) {
        return new TouchExpandTask(viewHolder);
    }

    @Override
    public void run() {
        PhotoSelectAdapter.expandTouchArea(this.holder);
    }
}
