package com.meituan.android.qcsc.business.util;

import android.view.View;

/**
 * Wraps a click listener and drops clicks that come within the interval after the last accepted
 * click. With 500 ms, taps at 0, 300 and 600 ms are accepted, dropped and accepted.
 */
public class DebouncedClickListener implements View.OnClickListener {
    public View.OnClickListener listener;
    public long lastClickTime;
    public long intervalMillis = 500L;

    public DebouncedClickListener(View.OnClickListener onClickListener) {
        listener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - lastClickTime < intervalMillis) {
            return;
        }
        // The timestamp is updated only for accepted clicks, even when no wrapped listener is set.
        // Since it starts at 0, the first click always passes.
        lastClickTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public void setInterval(long milliSecond) {
        this.intervalMillis = milliSecond;
    }
}
