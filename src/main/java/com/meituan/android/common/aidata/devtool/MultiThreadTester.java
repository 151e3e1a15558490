/*
 * Measures how a Runnable behaves under concurrency by running it taskCount times on a fixed pool
 * of threadCount threads and timing each run. runTest returns at once while a separate background
 * thread submits the runs, waits on a CountDownLatch until every run has finished and shuts the
 * pool down. That thread then derives a total busy time and a wall-clock span from the collected
 * TaskTiming records and calls the optional TaskCallback. The fields are set by the constructors
 * and read only by that background thread.
 */
package com.meituan.android.common.aidata.devtool;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultiThreadTester {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MultiThreadTest";
    public int threadCount;
    public int taskCount;
    @NonNull
    public Runnable task;
    /**
     * Stays null when the three-argument constructor is used; runTest then finishes without
     * notifying anyone.
     */
    @Nullable
    public TaskCallback callback;

    public MultiThreadTester(int threadCount, int taskCount, @NonNull Runnable task, @Nullable TaskCallback callback) {
        if (PatchProxy.isSupport(new Object[]{threadCount, taskCount, task, callback}, this, changeQuickRedirect, 2348009)) {
            PatchProxy.accessDispatch(new Object[]{threadCount, taskCount, task, callback}, this, changeQuickRedirect, 2348009);
            return;
        }
        this.threadCount = threadCount;
        this.taskCount = taskCount;
        this.task = task;
        this.callback = callback;
    }

    public MultiThreadTester(int threadCount, int taskCount, @NonNull Runnable task) {
        if (PatchProxy.isSupport(new Object[]{threadCount, taskCount, task}, this, changeQuickRedirect, 9462248)) {
            PatchProxy.accessDispatch(new Object[]{threadCount, taskCount, task}, this, changeQuickRedirect, 9462248);
            return;
        }
        this.threadCount = threadCount;
        this.taskCount = taskCount;
        this.task = task;
    }

    public void runTest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3101587)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3101587);
            return;
        }
        // All work runs off the caller's thread, so runTest returns before any task starts and
        // completion is signalled only through the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //记录任务时间数据
                final List<TaskTiming> timings = Collections.synchronizedList(new ArrayList<TaskTiming>());

                // threadCount must be at least 1 or the pool creation throws; the pool is shut
                // down once the tasks have been awaited.
                ExecutorService threadPool = Executors.newFixedThreadPool(threadCount);
                // One count per submitted run; the latch reaches zero only after all taskCount
                // runs have counted down.
                final CountDownLatch latch = new CountDownLatch(taskCount);
                for (int i = 0; i < taskCount; i++) {
                    final int index = i;
                    threadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            new StringBuilder().append("start execute task ").append(index).append(" @thread ")
                                    .append(Thread.currentThread().getId());
                            long start = SystemClock.elapsedRealtime();
                            // Exceptions from the task are swallowed so a failing run is still
                            // timed and still counts down; an uncaught one would skip countDown
                            // and leave await blocked.
                            try {
                                task.run();
                            } catch (Exception e) {
                            }
                            long end = SystemClock.elapsedRealtime();
                            // Pool threads add concurrently, which is why timings is a
                            // synchronized list.
                            timings.add(new TaskTiming(start, end));
                            latch.countDown();
                        }
                    });
                }
                try {
                    // On interrupt the stack trace is printed and the statistics are computed from
                    // whatever runs have recorded so far.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                threadPool.shutdown();
                //统计数据
                long sumTime = 0;
                // Sentinels: startTime shrinks to the earliest start and endTime grows to the
                // latest end across all runs.
                long startTime = Long.MAX_VALUE;
                long endTime = Long.MIN_VALUE;
                for (TaskTiming timing : timings) {
                    // Each run's own duration is added, so overlapping runs count in full; e.g.
                    // four 100 ms runs on two threads give 400 ms.
                    sumTime = sumTime + (timing.endTime - timing.startTime);
                    if (timing.startTime < startTime) {
                        startTime = timing.startTime;
                    }
                    if (timing.endTime > endTime) {
                        endTime = timing.endTime;
                    }
                }

                // Wall span from first start to last end: the same example gives about 200 ms and
                // an average of 200 / 4 = 50 ms. With zero tasks the sentinels remain, MIN_VALUE -
                // MAX_VALUE wraps to 1, and the average becomes 1f / 0 = Infinity.
                long containTime = endTime - startTime;

                new StringBuilder().append("线程数为：").append(threadCount);
                new StringBuilder().append("总任务数为：").append(taskCount);
                new StringBuilder().append("所有的线程执行总时间为：").append(sumTime).append("ms");
                new StringBuilder().append("所有任务执行完成所用时间为：").append(containTime).append("ms");
                new StringBuilder().append("每个任务平均所用时间为：").append(containTime * 1f / taskCount).append("ms");
                // Invoked on the background thread after the statistics, with no results passed.
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }).start();
    }

    /**
     * 任务执行情况回调
     */
    public interface TaskCallback {
        void onFinish();
    }

    /**
     * 记录task执行的起始、结束时间
     */
    public static class TaskTiming {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * SystemClock.elapsedRealtime readings in milliseconds taken just before and just after
         * one run of the task.
         */
        public long startTime;
        public long endTime;

        public TaskTiming(long startTime, long endTime) {
            if (PatchProxy.isSupport(new Object[]{new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, 2620604)) {
                PatchProxy.accessDispatch(new Object[]{new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, 2620604);
                return;
            }
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }
}
