package com.meituan.android.edfu.cardscanner.ui;

import android.os.CountDownTimer;

public class TimeoutTimer extends CountDownTimer {
    public interface TimeoutListener {
        void onTick2(long millis);

        void onTimeOut();
    }

    /**
     * May be null; every callback checks it first.
     */
    public TimeoutListener listener;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     * @param listener          Timeout Listener
     */
    public TimeoutTimer(long millisInFuture, long countDownInterval, TimeoutListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    /**
     * Passes the countdown's end on as onTimeOut; with no listener the timer simply runs out.
     */
    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onTimeOut();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick2(millisUntilFinished);
        }
    }
}
