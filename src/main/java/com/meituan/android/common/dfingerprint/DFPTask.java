/*
 * Lazily creates one shared single-thread executor whose daemon thread is named "dfp-task", so
 * tasks submitted to it run one at a time in submission order.
 */
package com.meituan.android.common.dfingerprint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The one background thread that the fingerprint collectors run their work on.
 */
public class DFPTask {

    public static volatile ExecutorService sExecutor;

    public static ExecutorService obtainExecutor() {
        // Double-checked locking on the volatile field: the outer check skips the lock once the
        // executor exists, the inner one stops two racing callers from each creating one.
        if (sExecutor == null) {
            synchronized (DFPTask.class) {
                if (sExecutor == null) {
                    sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "dfp-task");
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
                }
            }
        }
        return sExecutor;
    }
}
