/*
 * Builds the loader's thread pools and gives their threads a common "DDD-" name prefix. Every pool
 * name passes through addPrefix, and construction is left to Jarvis. The ThreadPoolExecutor
 * builders meet in newThreadPool, and newDefaultThreadPool, newQueuedThreadPool and
 * newBoundedThreadPool form a chain that fills in one default at each step. Pool sizes are fixed
 * once, at class load, from the processor count. Each method first offers its call to PatchProxy,
 * which runs a replacement instead of the body when changeQuickRedirect supports it.
 */
package com.meituan.met.mercury.load.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * One less than the processor count, clamped to the range 2 to 4. For example, 8 CPUs give
     * min(7,4)=4, and 2 CPUs give max(2,1)=2.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * One more than the processor count, but never below 2. For example, 8 CPUs give 9.
     */
    public static final int IO_POOL_SIZE = Math.max(2, CPU_COUNT + 1);
    /**
     * Twice the processor count plus one. For example, 8 CPUs give 17 and 1 CPU gives 3.
     */
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    public static final int KEEP_ALIVE_SECONDS = 10;
    public static final String THREAD_NAME_PREFIX = "DDD-";

    public static String addPrefix(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, 5958341)) {
            return (String) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, 5958341);
        }
        // Null or empty names come back unchanged, and names that already carry the prefix are not
        // prefixed again. This lets several methods in a chain call addPrefix without producing
        // "DDD-DDD-".
        if (!TextUtils.isEmpty(name) && !name.startsWith(THREAD_NAME_PREFIX)) {
            return THREAD_NAME_PREFIX + name;
        }
        return name;
    }

    public static ThreadPoolExecutor newIoThreadPool(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, 12006210)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, 12006210);
        }
        // The core size here is IO_POOL_SIZE rather than the smaller CORE_POOL_SIZE used by the
        // other builders, for example 9 against 4 on 8 CPUs. The prefix is added here and again in
        // newThreadPool, which addPrefix tolerates.
        return newThreadPool(addPrefix(name), IO_POOL_SIZE, MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static ThreadPoolExecutor newFixedThreadPool(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, 3397755)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, 3397755);
        }
        final String threadName = addPrefix(name);
        // Core and maximum sizes are both CORE_POOL_SIZE, so this pool's thread count does not
        // grow; for example, it stays at 4 threads on an 8-CPU device.
        return newThreadPool(threadName, CORE_POOL_SIZE, CORE_POOL_SIZE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static ScheduledExecutorService newScheduledPool(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, 8345415)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, 8345415);
        }
        // Passes the raw name, because newScheduledThreadPool adds the prefix.
        return newScheduledThreadPool(name, CORE_POOL_SIZE);
    }

    public static ScheduledExecutorService newScheduledThreadPool(String name, int corePoolSize) {
        if (PatchProxy.isSupport(new Object[]{name, corePoolSize}, null, changeQuickRedirect, 5649747)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(new Object[]{name, corePoolSize}, null, changeQuickRedirect, 5649747);
        }
        return Jarvis.newScheduledThreadPool(addPrefix(name), corePoolSize);
    }

    public static ThreadPoolExecutor newDefaultThreadPool(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, 12503465)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, 12503465);
        }
        // Ends in newBoundedThreadPool, with CORE_POOL_SIZE core threads, MAX_POOL_SIZE maximum
        // threads and a 10-second keep-alive.
        return newQueuedThreadPool(name, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * The common sink for all ThreadPoolExecutor builders in this class. Its raw BlockingQueue
     * parameter also accepts the untyped queue passed on by newQueuedThreadPool.
     */
    public static ThreadPoolExecutor newThreadPool(String name, int corePoolSize, int maximumPoolSize,
                                                   long keepAliveTime, TimeUnit unit, BlockingQueue workQueue) {
        if (PatchProxy.isSupport(new Object[]{name, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue},
            null, changeQuickRedirect, 8552133)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[]{name, corePoolSize, maximumPoolSize,
                keepAliveTime, unit, workQueue}, null, changeQuickRedirect, 8552133);
        }
        return Jarvis.newThreadPoolExecutor(addPrefix(name), corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public static ThreadPoolExecutor newBoundedThreadPool(String name, long keepAliveTime, TimeUnit unit,
                                                          BlockingQueue<Runnable> workQueue) {
        if (PatchProxy.isSupport(new Object[]{name, keepAliveTime, unit, workQueue}, null, changeQuickRedirect, 583678)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[]{name, keepAliveTime, unit, workQueue}, null, changeQuickRedirect, 583678);
        }
        // Under ThreadPoolExecutor rules, threads beyond CORE_POOL_SIZE, up to MAX_POOL_SIZE, are
        // only added once the caller's queue refuses a task. The queue's capacity therefore
        // decides whether the pool ever grows.
        return newThreadPool(name, CORE_POOL_SIZE, MAX_POOL_SIZE, keepAliveTime, unit, workQueue);
    }

    public static ThreadPoolExecutor newQueuedThreadPool(String name, BlockingQueue workQueue) {
        if (PatchProxy.isSupport(new Object[]{name, workQueue}, null, changeQuickRedirect, 7542882)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[]{name, workQueue}, null, changeQuickRedirect, 7542882);
        }
        return newBoundedThreadPool(name, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue);
    }

    public static ExecutorService newCachedThreadPool(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, 6669798)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, 6669798);
        }
        // No sizes are passed here, so a cached pool's sizing is left entirely to Jarvis.
        return Jarvis.newCachedThreadPool(addPrefix(name));
    }
}
