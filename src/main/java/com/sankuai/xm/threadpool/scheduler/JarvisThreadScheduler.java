/*
 * Hands out one shared scheduler that builds named threads and pools through Jarvis, runs delayed
 * work on the main thread, and keeps a single-thread timer pool created on first use. Pool and
 * thread names go through ThreadScheduler's formatting helpers before Jarvis sees them, and a null
 * ThreadFactory selects the Jarvis overload without a factory. Every method except the two
 * schedule methods and getTimerPool first asks PatchProxy whether to redirect the call; if it says
 * yes, the dispatched result is returned and the method's own body does not run. The singleton and
 * the timer pool both use a volatile field with double-checked locking, so racing first calls
 * still create only one of each.
 */
package com.sankuai.xm.threadpool.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.xm.base.trace.TraceTimerTask;
import com.sankuai.xm.threadpool.ThreadScheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class JarvisThreadScheduler extends ThreadScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getInstance reads this without a lock on its fast path, so volatile is what makes a fully
     * built instance visible to other threads.
     */
    public static volatile JarvisThreadScheduler sInstance;
    /**
     * Bound to the main looper, so anything posted through postDelayed runs on the main thread
     * whichever thread posted it.
     */
    public Handler mainHandler;

    public JarvisThreadScheduler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy redirects the constructor, the dispatched code runs instead of the else
        // branch and mainHandler is not assigned here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12293519)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12293519);
        } else {
            // Passing the main looper explicitly lets the constructor run on any thread, including
            // one without a looper of its own.
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static JarvisThreadScheduler getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4697343)) {
            return (JarvisThreadScheduler) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4697343);
        }
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (JarvisThreadScheduler.class) {
                if (sInstance == null) {
                    sInstance = new JarvisThreadScheduler();
                }
            }
        }
        return sInstance;
    }

    @Override // com.sankuai.xm.threadpool.ThreadScheduler
    public Thread createThread(String threadName, Runnable runnable) {
        Object[] objArr = {threadName, runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6510896)) {
            return (Thread) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6510896);
        }
        // The raw name goes through ThreadScheduler.formatThreadName first, so the thread carries
        // the formatted name rather than the one passed in.
        return Jarvis.newThread(ThreadScheduler.formatThreadName(threadName), runnable);
    }

    @Override // com.sankuai.xm.threadpool.ThreadScheduler
    public ScheduledExecutorService createScheduledPool(String poolName, int threadCount, ThreadFactory threadFactory) {
        Object[] objArr = {poolName, new Integer(threadCount), threadFactory};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7838527)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7838527);
        }
        String formatPoolName = ThreadScheduler.formatPoolName(poolName);
        // A null factory picks the two-argument Jarvis overload instead of passing null down.
        return threadFactory == null ? Jarvis.newScheduledThreadPool(formatPoolName, threadCount) : Jarvis.newScheduledThreadPool(formatPoolName, threadCount, threadFactory);
    }

    public ExecutorService createCachedPool(String poolName, ThreadFactory threadFactory) {
        Object[] objArr = {poolName, threadFactory};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15937694)) {
            return (ExecutorService) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15937694);
        }
        String formatPoolName = ThreadScheduler.formatPoolName(poolName);
        // Same rule as createScheduledPool: the name is formatted, and a null factory selects the
        // overload without one.
        return threadFactory == null ? Jarvis.newCachedThreadPool(formatPoolName) : Jarvis.newCachedThreadPool(formatPoolName, threadFactory);
    }

    public ExecutorService createSingleThreadPool(String poolName, ThreadFactory threadFactory) {
        Object[] objArr = {poolName, threadFactory};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3201332)) {
            return (ExecutorService) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3201332);
        }
        String formatPoolName = ThreadScheduler.formatPoolName(poolName);
        return threadFactory == null ? Jarvis.newSingleThreadExecutor(formatPoolName) : Jarvis.newSingleThreadExecutor(formatPoolName, threadFactory);
    }

    @Override // com.sankuai.xm.threadpool.ThreadScheduler
    public void postDelayed(Runnable runnable, long delayMillis) {
        Object[] objArr = {runnable, new Long(delayMillis)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13038546)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13038546);
        } else {
            // The runnable goes to the main thread's message queue, not to any pool, with
            // delayMillis passed through unchanged.
            this.mainHandler.postDelayed(runnable, delayMillis);
        }
    }

    @Override // com.sankuai.xm.threadpool.ThreadScheduler
    public void setThreadPriority(int level) {
        Object[] objArr = {new Integer(level)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14785829)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14785829);
            return;
        }
        // Clamps to the range Process.setThreadPriority accepts, -20 (most favoured) to 19
        // (least): -25 becomes -20 and 30 becomes 19. The call changes the priority of the calling
        // thread only.
        if (level < -20) {
            level = -20;
        } else if (level > 19) {
            level = 19;
        }
        android.os.Process.setThreadPriority(level);
    }

    @Override // com.sankuai.xm.threadpool.ThreadScheduler
    public String getThreadName(int level) {
        Object[] objArr = {new Integer(level)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9474416)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9474416);
        }
        // The level becomes a name through getPriorityName and then gets pool-name formatting,
        // which is how getTimerPool names its pool.
        return ThreadScheduler.formatPoolName(ThreadScheduler.getPriorityName(level));
    }

    @Override // com.sankuai.xm.threadpool.ThreadScheduler
    public ScheduledExecutorService createIoScheduler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9443677)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9443677);
        }
        // Each call goes through createScheduledPool again, giving a four-thread pool named "io"
        // with the default factory; nothing here keeps or reuses the result.
        return createScheduledPool("io", 4, null);
    }

    /** The pool that runs timer tasks, made on first use. */
    public volatile ScheduledExecutorService timerPool;

    /** Runs the task once after the delay; level names the work's priority, as in execute. */
    public void schedule(int level, TraceTimerTask task, long delayMillis) {
        // The task schedules itself on the shared timer pool; level matters only if this call is
        // the one that creates that pool.
        task.schedule(getTimerPool(level), delayMillis);
    }

    /** Runs the runnable after the delay on the one timer thread, so tasks due alike run in order. */
    public void schedule(int level, Runnable runnable, long delayMillis) {
        // A negative delay is raised to 0, so -50 makes the runnable due at once.
        getTimerPool(level).schedule(runnable, Math.max(delayMillis, 0), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * level only names the pool: the first caller's level fixes the thread name, and later levels
     * are ignored because the cached pool is returned. Locking on this stops two racing first
     * calls from building two pools.
     */
    public final ScheduledExecutorService getTimerPool(int level) {
        if (timerPool == null) {
            synchronized (this) {
                if (timerPool == null) {
                    timerPool = createScheduledPool(getThreadName(level), 1, null);
                }
            }
        }
        return timerPool;
    }
}
