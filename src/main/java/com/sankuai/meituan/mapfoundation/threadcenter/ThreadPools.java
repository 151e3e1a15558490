/*
 * Gives callers one static entry point for creating executors, plain threads and looper threads.
 * Ten of its twelve methods pass their arguments unchanged to the matching Jarvis factory.
 * newThreadPoolExecutorWithHandler instead builds a NamedThreadFactory from the pool name and
 * routes through newThreadPoolExecutorWithFactoryAndHandler. newLooperThread constructs a
 * LooperThread directly. NamedThreadFactory in turn creates its threads through
 * newThreadInGroupWithStackSize, so pools built with only a handler still get their threads from
 * Jarvis. The only state held is the static patch redirect field.
 */
package com.sankuai.meituan.mapfoundation.threadcenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    /**
     * This is the same patch redirect hook as in the other classes; the static methods pass null
     * as the target because there is no instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No thread factory or rejection handler is passed, so both are left to Jarvis; the pool
     * sizes, keep-alive time and queue are passed on as given.
     */
    public static ThreadPoolExecutor newThreadPoolExecutor(String poolName, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        Object[] objArr = new Object[]{poolName, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11298546)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11298546);
        }
        return Jarvis.newThreadPoolExecutor(poolName, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    /**
     * A fresh NamedThreadFactory names this pool's threads after poolName and takes the next
     * global pool number; the handler decides what happens to tasks the pool rejects.
     */
    public static ThreadPoolExecutor newThreadPoolExecutorWithHandler(String poolName, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        Object[] objArr = new Object[]{poolName, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue, handler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12965499)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12965499);
        }
        return newThreadPoolExecutorWithFactoryAndHandler(poolName, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new NamedThreadFactory(poolName), handler);
    }

    /**
     * The caller supplies the thread factory, and rejection handling is left to Jarvis.
     */
    public static ThreadPoolExecutor newThreadPoolExecutorWithFactory(String poolName, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory factory) {
        Object[] objArr = new Object[]{poolName, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue, factory};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 144857)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 144857);
        }
        return Jarvis.newThreadPoolExecutor(poolName, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, factory);
    }

    /**
     * This is the full form that newThreadPoolExecutorWithHandler funnels into; every argument
     * goes to Jarvis unchanged.
     */
    public static ThreadPoolExecutor newThreadPoolExecutorWithFactoryAndHandler(String poolName, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory factory, RejectedExecutionHandler handler) {
        Object[] objArr = new Object[]{poolName, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue, factory, handler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6571531)) {
            return (ThreadPoolExecutor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6571531);
        }
        return Jarvis.newThreadPoolExecutor(poolName, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, factory, handler);
    }

    /**
     * The thread is returned unstarted, with Android priority 0, and poolName becomes its name as
     * is, without the prefix NamedThreadFactory would add. Callers must call start() before
     * getLooper, getHandler or quit can reach a looper.
     */
    public static LooperThread newLooperThread(String poolName) {
        Object[] objArr = new Object[]{poolName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11425457)) {
            return (LooperThread) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11425457);
        }
        return new LooperThread(poolName);
    }

    /**
     * Passes only the name to Jarvis.newSingleThreadExecutor, which chooses everything else.
     */
    public static Executor newSingleThreadExecutor(String poolName) {
        Object[] objArr = new Object[]{poolName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7111490)) {
            return (Executor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7111490);
        }
        return Jarvis.newSingleThreadExecutor(poolName);
    }

    /**
     * Same as newSingleThreadExecutor, except that the caller's factory creates the thread.
     */
    public static Executor newSingleThreadExecutorWithFactory(String poolName, ThreadFactory factory) {
        Object[] objArr = new Object[]{poolName, factory};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11118182)) {
            return (Executor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11118182);
        }
        return Jarvis.newSingleThreadExecutor(poolName, factory);
    }

    /**
     * The argument order flips here: Jarvis.newThread takes the name first, then the runnable.
     */
    public static Thread newThread(Runnable r, String thName) {
        Object[] objArr = new Object[]{r, thName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8717029)) {
            return (Thread) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8717029);
        }
        return Jarvis.newThread(thName, r);
    }

    /**
     * In this overload the group comes first and the name last, unlike newThread above.
     */
    public static Thread newThreadInGroup(ThreadGroup group, Runnable r, String thName) {
        Object[] objArr = new Object[]{group, r, thName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13308352)) {
            return (Thread) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13308352);
        }
        return Jarvis.newThread(group, r, thName);
    }

    /**
     * NamedThreadFactory.newThread calls this for every pool thread, always with a stack size of
     * 0.
     */
    public static Thread newThreadInGroupWithStackSize(ThreadGroup group, Runnable runnable, String threadName, long stackSize) {
        Object[] objArr = new Object[]{group, runnable, threadName, new Long(stackSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6238211)) {
            return (Thread) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6238211);
        }
        return Jarvis.newThread(group, runnable, threadName, stackSize);
    }

    /**
     * Obtained from Jarvis.obtainExecutor on every call; no pool is sized or named here.
     */
    public static Executor getExecutor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4553705)) {
            return (Executor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4553705);
        }
        return Jarvis.obtainExecutor();
    }

    /**
     * Obtained from Jarvis.obtainSerialExecutor on every call, like getExecutor; this class does
     * not create or configure it.
     */
    public static Executor getSerialExecutor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11684925)) {
            return (Executor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11684925);
        }
        return Jarvis.obtainSerialExecutor();
    }
}
