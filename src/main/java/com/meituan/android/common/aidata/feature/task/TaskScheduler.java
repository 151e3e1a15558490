/*
 * Runs KeyedTasks on a cached thread pool with at most one running task per key. submit either
 * starts a task or queues it. start records the key and hands the task to the pool. finish runs
 * from a finally block on the pool thread, so a task that throws still frees its key, and then
 * starts queued tasks whose keys are now free. start is reached only from these two synchronized
 * methods, so both lists are changed under this object's lock.
 */
package com.meituan.android.common.aidata.feature.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按 key 调度任务：同一时刻 key 相等（equals）的任务只跑一个，其余按提交顺序排队；key 不同的任务在线程池里同时执行。
 * key 只按 equals 比较（不用 hashCode）
 */
public class TaskScheduler {

    private static volatile TaskScheduler sInstance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Keys of tasks that are executing now, compared with ArrayList's equals-based lookup, so a
     * null key matches another null key.
     */
    private final List<Object> runningKeys = new ArrayList<>();
    private final List<KeyedTask> waitingTasks = new ArrayList<>();

    public static TaskScheduler getInstance() {
        if (sInstance == null) {
            synchronized (TaskScheduler.class) {
                if (sInstance == null) {
                    sInstance = new TaskScheduler();
                }
            }
        }
        return sInstance;
    }

    public synchronized void submit(KeyedTask task) {
        if (task == null) {
            return;
        }
        if (runningKeys.contains(task.getKey())) {
            waitingTasks.add(task);
        } else {
            start(task);
        }
    }

    private void start(final KeyedTask task) {
        runningKeys.add(task.getKey());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    finish(task);
                }
            }
        });
    }

    private synchronized void finish(KeyedTask task) {
        runningKeys.remove(task.getKey());
        Iterator<KeyedTask> iterator = waitingTasks.iterator();
        while (iterator.hasNext()) {
            KeyedTask next = iterator.next();
            // Queued tasks are scanned in submission order, and start adds each started key, so
            // only the earliest waiting task per key starts. Example: with A1 and A2 queued when
            // A0 ends, A1 starts and A2 keeps waiting.
            if (!runningKeys.contains(next.getKey())) {
                iterator.remove();
                start(next);
            }
        }
    }
}
