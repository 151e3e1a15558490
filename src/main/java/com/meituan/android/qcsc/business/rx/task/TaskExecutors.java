/*
 * Builds two thread pools, one for I/O-bound work and one for CPU-bound work, sized from the
 * processor count, and wraps each as an RxJava Scheduler so callers can pass them to subscribeOn
 * or observeOn. A single shared instance is created when the nested holder class is first used,
 * and getInstance hands out that instance.
 */
package com.meituan.android.qcsc.business.rx.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.internal.util.RxThreadFactory;
import rx.schedulers.Schedulers;

public class TaskExecutors {
    public static ChangeQuickRedirect changeQuickRedirect;


    public static final int CPU_COUNT;


    public static final int IO_CORE_POOL_SIZE;

    public static final int IO_MAX_POOL_SIZE;

    public static final int CPU_MAX_POOL_SIZE;

    public static final int QUEUE_CAPACITY = 32;

    public ThreadFactory ioThreadFactory;
    public ExecutorService ioExecutor;
    public ThreadFactory cpuThreadFactory;
    public ExecutorService cpuExecutor;
    public Scheduler ioScheduler;
    public Scheduler cpuScheduler;

    static {
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
        // IO core size is the processor count minus one, held between 2 and 4: with 8 processors,
        // max(2, min(7, 4)) = 4; with 1 processor, max(2, min(0, 4)) = 2.
        IO_CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
        // With 8 processors the IO pool may reach 17 threads, and the CPU pool below may reach 9.
        IO_MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
        CPU_MAX_POOL_SIZE = CPU_COUNT + 1;
    }

    public TaskExecutors() {
        Object[] objArr = new Object[0];
        // When PatchProxy reports a redirect for this constructor, the call goes to accessDispatch
        // and the pools are not built here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8386926)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8386926);
            return;
        }
        ioThreadFactory = new RxThreadFactory("QCSC_IO-");
        ioExecutor = Jarvis.newThreadPoolExecutor("QCSC_IO-", IO_CORE_POOL_SIZE, IO_MAX_POOL_SIZE, 60L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), ioThreadFactory);
        cpuThreadFactory = new RxThreadFactory("QCSC_CP-");
        // Core size equals the maximum so queued CPU work is spread across all threads; the
        // 60-second keep-alive does not apply to core threads.
        cpuExecutor = Jarvis.newThreadPoolExecutor("QCSC_CP-", CPU_MAX_POOL_SIZE, CPU_MAX_POOL_SIZE, 60L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), cpuThreadFactory);
        // Each scheduler runs its work on the matching executor, so the scheduler and the executor
        // getters share the same threads.
        ioScheduler = Schedulers.from(ioExecutor);
        cpuScheduler = Schedulers.from(cpuExecutor);
    }

    public static class ExecutorHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The holder class is loaded only on first access, so the pools are created lazily and
         * exactly once by the JVM's class initialization.
         */
        public static TaskExecutors instance = new TaskExecutors();

        public static TaskExecutors getInstance() {
            return instance;
        }
    }

    public static TaskExecutors getInstance() {
        Object[] objArr = new Object[0];
        // A redirect, when present, decides the returned instance instead of the holder.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5535893)) {
            return (TaskExecutors) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5535893);
        }
        return ExecutorHolder.getInstance();
    }

    public Scheduler getCpuScheduler() {
        return cpuScheduler;
    }

    public ExecutorService getCpuExecutor() {
        return cpuExecutor;
    }

    public ExecutorService getIoExecutor() {
        return ioExecutor;
    }

    public Scheduler getIoScheduler() {
        return ioScheduler;
    }

}
