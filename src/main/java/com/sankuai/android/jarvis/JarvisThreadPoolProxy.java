/*
 * Acts as a ThreadPoolExecutor whose tasks actually run on JarvisManager's shared executor, while
 * this class only limits how many of its own tasks are in flight there at once. execute admits a
 * task directly while activeCount is below getMaximumPoolSize and nothing is waiting; otherwise it
 * parks the task in mTaskQueue. Admitted tasks are wrapped in TracedRunnable together with the
 * TaskWorker, whose drain frees the slot and pulls waiting tasks. execute and drain make their
 * count-and-queue decisions while holding lock. Along the way, bursts of submissions and queue
 * backlogs are reported through JarvisReport, and for the pool named "parallel", a backlog check
 * is kept scheduled while tasks wait.
 */
package com.sankuai.android.jarvis;

import android.os.SystemClock;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class JarvisThreadPoolProxy extends ThreadPoolExecutor {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Start of the current 5000 ms counting window, in SystemClock.elapsedRealtime milliseconds. 0
     * means no window has started yet.
     */
    public volatile long windowStartTime;
    /**
     * Once a burst raises this to 1, the whole counting block in execute is skipped, so each proxy
     * reports at most one burst.
     */
    public volatile int throttleLevel;
    public AtomicInteger submitCount;
    /**
     * Number of backlog reports sent so far. It goes from 0 to 1 to 2, and nothing shown lowers
     * it, so each proxy sends at most two reports.
     */
    public AtomicInteger alertLevel;
    public String name;
    public JarvisTracker tracker;
    public boolean parallel;
    /**
     * Pending backlog check for the "parallel" pool, or null when none is scheduled. It is set and
     * cleared while holding lock.
     */
    public volatile ScheduledFuture<?> timeoutFuture;
    /**
     * Counts tasks admitted to the shared executor whose drain has not yet run. It is raised while
     * holding lock in execute and drain, and lowered at the start of drain.
     */
    public AtomicInteger activeCount;
    public WorkerTask worker;
    @Keep
    public BlockingQueue<Runnable> mTaskQueue;
    public Object lock;


    public JarvisThreadPoolProxy(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> taskQueue, JarvisTracker tracker) {
        // The base pool gets a SynchronousQueue and is never handed a task, since execute is
        // overridden. Its sizes are still stored, so getMaximumPoolSize returns the in-flight
        // limit.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new SynchronousQueue<Runnable>());
        Object[] objArr = {name, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, taskQueue, tracker};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5173604)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5173604);
            return;
        }
        this.submitCount = new AtomicInteger();
        this.alertLevel = new AtomicInteger();
        this.lock = new Object();
        this.timeoutFuture = null;
        this.name = name;
        this.activeCount = new AtomicInteger(0);
        // One worker is shared by every task this proxy dispatches.
        this.worker = new TaskWorker();
        initTaskQueue(taskQueue);
        this.tracker = tracker;
        // TextUtils.equals treats a null name as unequal, so only the exact name "parallel" turns
        // on the backlog timer.
        this.parallel = TextUtils.equals("parallel", name);
    }

    public final void initTaskQueue(BlockingQueue<Runnable> taskQueue) {
        Object[] objArr = {taskQueue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11109107)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11109107);
        } else if ((taskQueue instanceof PriorityBlockingQueue)) {
            this.mTaskQueue = taskQueue;
        } else {
            this.mTaskQueue = new LinkedBlockingQueue();
        }
    }

    @Override
    public void execute(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6241165)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6241165);
            return;
        }
        // After shutdown, the task is dropped without calling any rejection handler.
        if (!isShutdown()) {
            boolean queue = false;
            // Counts submissions per 5 second window and reports a burst once
            if (this.throttleLevel < 1) {
                if (this.windowStartTime == 0) {
                    this.windowStartTime = SystemClock.elapsedRealtime();
                }
                // Example: the window opens at 0, and 350 calls before 5000 ms raise submitCount
                // to 350. The first call after 5000 ms sees more than 300, raises throttleLevel,
                // reports 350 and starts a new window. That call is not counted itself. With 300
                // or fewer, the count is only reset.
                if (SystemClock.elapsedRealtime() - this.windowStartTime > 5000) {
                    if (this.submitCount.get() > 300) {
                        this.throttleLevel++;
                        if (JarvisManager.getInstance().isDebugEnabled()) {
                            JarvisReport.logSubmitBurst(this.name, this.submitCount.get());
                        }
                        JarvisReport.reportSubmitBurst(this.name, this.submitCount.get());
                    }
                    this.submitCount.set(0);
                    this.windowStartTime = SystemClock.elapsedRealtime();
                } else {
                    this.submitCount.incrementAndGet();
                }
            }
            synchronized (this.lock) {
                // A free slot is not enough while tasks are waiting. The task must then queue
                // behind them, so newer tasks never overtake older ones.
                if (this.activeCount.get() >= getMaximumPoolSize() || !this.mTaskQueue.isEmpty()) {
                    queue = true;
                }
                if (queue) {
                    this.mTaskQueue.offer(runnable);
                } else {
                    // The slot is reserved under lock, before dispatch runs outside it, so two
                    // threads cannot both take the last slot.
                    this.activeCount.incrementAndGet();
                }
            }
            if (queue) {
                if (this.alertLevel.get() < 2) {
                    // Example: the offer that brings the queue to 100 moves the level from 0 to 1
                    // and reports. Reaching 200 moves it to 2 and reports again. After that, no
                    // further backlog reports are sent.
                    if (this.alertLevel.get() == 0 && this.mTaskQueue.size() >= 100) {
                        this.alertLevel.incrementAndGet();
                        if (JarvisManager.getInstance().isDebugEnabled()) {
                            JarvisReport.logQueueBacklog(this.name, this.mTaskQueue.size());
                        }
                        JarvisReport.reportQueueBacklog(this.name, this.mTaskQueue.size());
                    } else if (this.alertLevel.get() == 1 && this.mTaskQueue.size() >= 200) {
                        this.alertLevel.incrementAndGet();
                        if (JarvisManager.getInstance().isDebugEnabled()) {
                            JarvisReport.logQueueBacklog(this.name, this.mTaskQueue.size());
                        }
                        JarvisReport.reportQueueBacklog(this.name, this.mTaskQueue.size());
                    }
                }
                if (this.parallel && this.timeoutFuture == null) {
                    synchronized (this.lock) {
                        // This is checked again under lock, so that concurrent callers schedule
                        // only one check. Either way the task stays queued, and drain will
                        // dispatch it later.
                        if (this.timeoutFuture == null) {
                            this.timeoutFuture = JarvisReport.scheduleBacklogCheck(60);
                        }
                    }
                    return;
                }
                return;
            }
            dispatch(runnable);
        }
    }

    /**
     * The caller raises activeCount under lock before the task is handed off. TracedRunnable is
     * given the worker, and the count is balanced when worker.drain() runs after the task.
     */
    public final void dispatch(Runnable runnable) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect2, 16150604)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect2, 16150604);
            return;
        }
        // Each task is submitted to the shared executor separately. The name and tracker travel
        // with it in TracedRunnable.
        JarvisManager.getInstance().getExecutor().execute(new TracedRunnable(runnable, this.name, this.worker, this.tracker));
    }

    @Override
    public List<Runnable> shutdownNow() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 8961582)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 8961582);
        }
        // The base pool never holds queued tasks, so the returned list is whatever was still
        // waiting in mTaskQueue. Tasks already handed to the shared executor are not reached here.
        super.shutdownNow();
        ArrayList arrayList = new ArrayList();
        this.mTaskQueue.drainTo(arrayList);
        return arrayList;
    }

    @Override
    public int getActiveCount() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 4313977)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 4313977)).intValue();
        }
        // getActiveCount and getPoolSize both report tasks in flight on the shared executor,
        // counted from the moment execute reserves a slot until drain releases it.
        return this.activeCount.get();
    }

    @Override
    public int getPoolSize() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 15295222)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 15295222)).intValue();
        }
        return this.activeCount.get();
    }

    /**
     * Runs after each dispatched task finishes. It gives back that task's slot and refills free
     * slots from the queue.
     */
    public class TaskWorker implements WorkerTask {

        public static ChangeQuickRedirect changeQuickRedirect;

        public TaskWorker() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{JarvisThreadPoolProxy.this}, this, changeQuickRedirect2, 11943420)) {
                PatchProxy.accessDispatch(new Object[]{JarvisThreadPoolProxy.this}, this, changeQuickRedirect2, 11943420);
            }
        }

        @Override
        public void drain() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7037472)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7037472);
                return;
            }
            JarvisThreadPoolProxy.getActiveCounter(JarvisThreadPoolProxy.this).decrementAndGet();
            // The limit is checked again under lock, because an execute on another thread may take
            // the freed slot between this check and the poll.
            while (JarvisThreadPoolProxy.getActiveCounter(JarvisThreadPoolProxy.this).get() < getMaximumPoolSize()) {
                Runnable next;
                synchronized (JarvisThreadPoolProxy.getLock(JarvisThreadPoolProxy.this)) {
                    Object poll = null;
                    if (JarvisThreadPoolProxy.getActiveCounter(JarvisThreadPoolProxy.this).get() < getMaximumPoolSize()) {
                        poll = JarvisThreadPoolProxy.getTaskQueue(JarvisThreadPoolProxy.this).poll();
                    }
                    // A queued element that is not a Runnable stops the refill with a
                    // ClassCastException. The finished task's slot has already been released at
                    // that point.
                    if (poll != null && !(poll instanceof Runnable)) {
                        // A queued element that is not a task is printed and rejected
                        if (poll instanceof String) {
                            System.out.println(poll);
                        } else if ((poll instanceof char[])) {
                            char[] cArr = (char[]) poll;
                            StringBuilder sb2 = new StringBuilder();
                            for (char ch : cArr) {
                                sb2.append(ch);
                            }
                            System.out.println(sb2);
                        }
                        throw new ClassCastException();
                    }
                    if (poll != null) {
                        next = (Runnable) poll;
                        // The slot is taken under the same lock as in execute, before the task is
                        // dispatched outside the lock.
                        JarvisThreadPoolProxy.getActiveCounter(JarvisThreadPoolProxy.this).incrementAndGet();
                    } else {
                        next = null;
                    }
                    // For the "parallel" pool, taking any queued task cancels the pending backlog
                    // check, because the queue is moving again.
                    if (JarvisThreadPoolProxy.isParallel(JarvisThreadPoolProxy.this) && poll != null && JarvisThreadPoolProxy.getTimeoutFuture(JarvisThreadPoolProxy.this) != null) {
                        JarvisThreadPoolProxy.getTimeoutFuture(JarvisThreadPoolProxy.this).cancel(true);
                        JarvisThreadPoolProxy.setTimeoutFuture(JarvisThreadPoolProxy.this, null);
                    }
                }
                // A null here means either that no slot was free or that the queue was empty, and
                // both end the refill.
                if (next == null) {
                    break;
                }
                JarvisThreadPoolProxy.dispatchTask(JarvisThreadPoolProxy.this, next);
            }
            // If tasks are still waiting after the refill and no check is pending, a new backlog
            // check is scheduled. The condition is checked again under lock so that only one check
            // exists.
            if (JarvisThreadPoolProxy.isParallel(JarvisThreadPoolProxy.this) && JarvisThreadPoolProxy.getTimeoutFuture(JarvisThreadPoolProxy.this) == null && !JarvisThreadPoolProxy.getTaskQueue(JarvisThreadPoolProxy.this).isEmpty()) {
                synchronized (JarvisThreadPoolProxy.getLock(JarvisThreadPoolProxy.this)) {
                    if (JarvisThreadPoolProxy.getTimeoutFuture(JarvisThreadPoolProxy.this) == null) {
                        JarvisThreadPoolProxy.setTimeoutFuture(JarvisThreadPoolProxy.this, JarvisReport.scheduleBacklogCheck(60));
                    }
                }
            }
        }
    }

    /**
     * Given to each TracedRunnable so that the task can hand its slot back when it finishes.
     */
    public interface WorkerTask {
        void drain();
    }

    @Override
    public void shutdown() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 13724408)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 13724408);
        } else {
            // Only the base pool is shut down. Tasks still in mTaskQueue are still dispatched by
            // drain as running tasks finish, because drain does not check isShutdown.
            super.shutdown();
        }
    }

    /**
     * These static accessors read and write the fields directly, without taking lock. TaskWorker
     * calls them while holding lock wherever the count and the queue must agree.
     */
    public static BlockingQueue getTaskQueue(JarvisThreadPoolProxy proxy) {
        return proxy.mTaskQueue;
    }

    public static Object getLock(JarvisThreadPoolProxy proxy) {
        return proxy.lock;
    }

    public static AtomicInteger getActiveCounter(JarvisThreadPoolProxy proxy) {
        return proxy.activeCount;
    }

    public static ScheduledFuture getTimeoutFuture(JarvisThreadPoolProxy proxy) {
        return proxy.timeoutFuture;
    }

    public static boolean isParallel(JarvisThreadPoolProxy proxy) {
        return proxy.parallel;
    }

    public static ScheduledFuture setTimeoutFuture(JarvisThreadPoolProxy proxy, ScheduledFuture scheduledFuture) {
        proxy.timeoutFuture = scheduledFuture;
        return scheduledFuture;
    }

    public static void dispatchTask(JarvisThreadPoolProxy proxy, Runnable runnable) {
        proxy.dispatch(runnable);
    }

}
