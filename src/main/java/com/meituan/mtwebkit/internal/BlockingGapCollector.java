package com.meituan.mtwebkit.internal;

import android.os.Looper;
import android.os.MessageQueue;

/**
 * Runs the kernel's deferred work in the gaps of the main thread: when its queue is idle.
 */
public class BlockingGapCollector {
    private static final BlockingGapCollector INSTANCE = new BlockingGapCollector();

    public static BlockingGapCollector getInstance() {
        return INSTANCE;
    }

    /** The handler runs at the main thread's next idle time, and again while it returns true. */
    public void addIdleHandler(MessageQueue.IdleHandler handler) {
        Looper.getMainLooper().getQueue().addIdleHandler(handler);
    }
}
