/*
 * Runs submitted work in submission order on one shared background thread.
 */
package com.meituan.android.common.aidata.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * aidata 的后台任务线程：任务按提交顺序在一条工作线程上执行
 */
public class TaskExecutor {

    /**
     * With a single thread, tasks never overlap, and a task that blocks delays every later one.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        if (task != null) {
            EXECUTOR.execute(task);
        }
    }
}
