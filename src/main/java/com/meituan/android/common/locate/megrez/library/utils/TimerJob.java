package com.meituan.android.common.locate.megrez.library.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a runnable again and again every interval on a looper until stopped.
 */
public class TimerJob {
    private final Handler mHandler;
    private long mInterval;
    private Runnable mRunnable;
    private boolean mRunning;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            if (mRunnable != null) {
                mRunnable.run();
            }
            if (mRunning) {
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public TimerJob() {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public TimerJob(Looper looper) {
        mHandler = new Handler(looper);
    }

    public TimerJob setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    public TimerJob setRunnable(Runnable runnable) {
        mRunnable = runnable;
        return this;
    }

    /** Runs at once, then every interval. */
    public void start() {
        stop();
        mRunning = true;
        mHandler.post(mTick);
    }

    /** Runs first after one interval, then every interval. */
    public void startAtNextInterval() {
        stop();
        mRunning = true;
        mHandler.postDelayed(mTick, mInterval);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }
}
