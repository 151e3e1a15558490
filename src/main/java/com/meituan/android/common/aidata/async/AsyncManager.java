/*
 * Runs each DependencyTask on a shared cached pool of daemon threads. The task's priority is
 * mapped onto the pooled thread's priority while it runs.
 */
package com.meituan.android.common.aidata.async;

import com.meituan.android.common.aidata.async.tasks.DependencyTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 依赖任务的执行：任务在后台线程上等它的依赖、再执行；优先级越大，线程优先级越高
 */
public class AsyncManager {

    /**
     * Gives each created thread a unique numbered name.
     */
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();
    /**
     * A cached pool creates threads on demand and reuses idle ones. Daemon threads don't keep the
     * process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "aidata-async-" + THREAD_COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(final DependencyTask<?, ?> task, final int priority) {
        // A null task is silently dropped.
        if (task == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                int old = current.getPriority();
                // Maps priority p to 5 + p - 1, clamped to 1..10. For example, p=1 gives 5, p=3
                // gives 7, and p=20 gives 10.
                current.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Thread.NORM_PRIORITY + priority - 1)));
                try {
                    task.run();
                } finally {
                    // Restored because pool threads are reused, and the next task must not inherit
                    // this priority.
                    current.setPriority(old);
                }
            }
        });
    }
}
