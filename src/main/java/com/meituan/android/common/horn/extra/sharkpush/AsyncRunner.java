/*
 * Runs a task inline when the caller is off the main thread; on the main thread, it queues the
 * task on one shared single-thread executor instead.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

public class AsyncRunner {

    /**
     * One worker thread, so tasks queued from the main thread run one at a time in submission
     * order.
     */
    private static final ExecutorService executor = Jarvis.newSingleThreadExecutor("pike-client");

    public static void runOffMainThread(@NonNull Runnable task) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            task.run();
        } else {
            executor.execute(task);
        }
    }
}
