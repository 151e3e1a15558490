/*
 * Measures frames per second over windows of just over one second. Callers invoke recordFrame once
 * per rendered frame; it counts frames and, once more than INTERVAL_MS has passed since the window
 * began, turns the count into a rate and opens a new window. getFps reads that rate but reports 0
 * when no window has closed for more than STALE_MS. The public fields frameCount, fps and
 * lastTimeMs are the only state the two methods share.
 */
package com.meituan.android.edfu.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 帧率计数器
 * <p>
 * 统计帧率
 */
public final class FpsCounter {
    /** 最小帧数 */
    public static final long MIN_COUNT = 1;

    /** 统计间隔（毫秒） */
    public static final long INTERVAL_MS = 1000;

    /** 数据过期时间（毫秒） */
    public static final long STALE_MS = 2 * INTERVAL_MS;

    /** 帧计数 */
    public int frameCount;

    /** 当前帧率 */
    public float fps;

    /** 上一次统计时间 */
    public long lastTimeMs;

    /**
     * 构造函数
     */
    public FpsCounter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11358565)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11358565);
        } else {
            this.frameCount = 0;
            this.fps = 0.0f;
            this.lastTimeMs = 0;
        }
    }

    /**
     * 记录一帧
     */
    public void recordFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 424400)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 424400);
            return;
        }

        long currTimeMs = System.currentTimeMillis();

        // The first call anchors the window at the current time, so its interval is 0 and it only
        // gets counted.
        if (lastTimeMs == 0) {
            // 第一帧
            lastTimeMs = currTimeMs;
        }

        long intervalMs = currTimeMs - lastTimeMs;
        // The test is strictly greater, so a window closes on the first frame arriving more than
        // 1000 ms after it opened.
        if (intervalMs > INTERVAL_MS) {
            // 统计间隔到了，更新帧率
            fps = (float) frameCount / intervalMs * 1000;
            lastTimeMs = currTimeMs;
            frameCount = 0;
        }

        // The increment runs after the reset, so the frame that closes a window counts as the
        // first frame of the next one.
        frameCount++;
    }

    /**
     * 获取当前帧率
     *
     * @return 帧率（帧/秒）
     */
    public float getFps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6525346)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6525346);
        }

        // 长时间没有新数据，认为帧率为0
        if (System.currentTimeMillis() - lastTimeMs > STALE_MS) {
            // lastTimeMs moves only when a window closes. A gap of over 2000 ms since then gives
            // 0, as does never recording a frame, because lastTimeMs stays 0.
            return 0.0f;
        }

        return fps;
    }

    /**
     * Static patch hook read by PatchProxy.isSupport in each method; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
