/*
 * Lazily creates one single-threaded executor shared by the process, so submitted tasks run one at
 * a time in the order they were submitted.
 */
package com.meituan.android.qcsc.business.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtils {

    /**
     * volatile lets the double-checked locking below publish a fully built executor to other
     * threads.
     */
    public static volatile ExecutorService defaultExecutor;

    /**
     * One shared background thread for small business tasks, run in order.
     */
    public static ExecutorService getDefaultExecutor() {
        if (defaultExecutor == null) {
            synchronized (ExecutorUtils.class) {
                // The second check inside the lock stops two racing threads from each creating an
                // executor.
                if (defaultExecutor == null) {
                    defaultExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return defaultExecutor;
    }
}
