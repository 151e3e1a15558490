package com.meituan.android.qcsc.business.util.scheduler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared background executor that image and other loads of the business run on.
 */
public class SchedulerProvider {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    public static Executor get() {
        return EXECUTOR;
    }
}
