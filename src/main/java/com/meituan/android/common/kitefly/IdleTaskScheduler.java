package com.meituan.android.common.kitefly;

/**
 * Reports the SDK's own exceptions under a tag, at most maxCount times within each window, so a
 * failing loop cannot flood the log.
 */
public class IdleTaskScheduler {

    public final String tag;
    public final int maxCount;
    public final long windowMs;
    public long windowStart;
    public int count;

    public IdleTaskScheduler(String tag, int maxCount, long windowMs) {
        this.tag = tag;
        this.maxCount = maxCount;
        this.windowMs = windowMs;
    }

    /**
     * Returns true when the exception was logged, false when the window's quota is used up.
     */
    public synchronized boolean handleException(Throwable throwable) {
        long now = System.currentTimeMillis();
        if (now - windowStart >= windowMs) {
            windowStart = now;
            count = 0;
        }
        if (count >= maxCount) {
            return false;
        }
        count++;
        android.util.Log.e(tag, "kitefly inner error", throwable);
        return true;
    }
}
