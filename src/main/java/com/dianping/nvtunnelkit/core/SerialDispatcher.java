/*
 * Runs submitted Runnables either inline on the caller's thread or, in serial mode, one at a time
 * in FIFO order on a single worker thread made by Jarvis.newThread. The worker is started lazily
 * by the first dispatch, takes tasks from the blocking queue in run, and exits when shutdown
 * interrupts it. The started and stopped atomic flags ensure the thread is started at most once
 * and interrupted at most once. After shutdown, dispatch silently drops new tasks.
 */
package com.dianping.nvtunnelkit.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 串行数据分发器
 */
public class SerialDispatcher implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Thread thread;
    public BlockingQueue<Runnable> queue;
    public AtomicBoolean started;
    public AtomicBoolean stopped;
    /**
     * Chooses the mode: true queues tasks for the worker thread, false runs them on the calling
     * thread.
     */
    public boolean serial;

    public SerialDispatcher() {
        this(true, "single-dispatcher-task");
        // The delegated constructor has already run by the time this check is made.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10201410)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10201410);
        }
    }

    public SerialDispatcher(boolean single, String threadName) {
        if (PatchProxy.isSupport(new Object[]{new Byte(single ? (byte) 1 : (byte) 0), threadName}, this, changeQuickRedirect, 11750374)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(single ? (byte) 1 : (byte) 0), threadName}, this, changeQuickRedirect, 11750374);
            return;
        }
        this.serial = single;
        started = new AtomicBoolean(false);
        stopped = new AtomicBoolean(false);
        // In inline mode the queue and thread stay null; dispatch returns before it uses them.
        queue = single ? new LinkedBlockingQueue<Runnable>() : null;
        thread = single ? Jarvis.newThread(threadName, this) : null;
    }

    public void dispatch(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 4976813)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 4976813);
            return;
        }
        // Once stopped, tasks are discarded without running, in both modes.
        if (stopped.get()) return;
        if (!serial) {
            runnable.run();
            return;
        }
        // The task is queued before the thread starts, so the first task is already waiting when
        // run begins.
        queue.add(runnable);
        // The plain get skips the compare-and-set on later calls. The compare-and-set lets only
        // one caller reach thread.start, which would throw if called a second time.
        if (!started.get() && started.compareAndSet(false, true)) {
            thread.start();
        }
    }

    public void shutdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1639821)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1639821);
            return;
        }
        if (!stopped.get()) {
            if (stopped.compareAndSet(false, true)) {
                // The thread is null only in inline mode, where there is no worker to stop.
                if (serial && thread != null) {
                    thread.interrupt();
                }
            }
        }
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16146810)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16146810);
            return;
        }
        // The loop ends either when the interrupt flag is seen here or when take throws
        // InterruptedException. Tasks still queued at that point are never run.
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Runnable runnable = queue.take();
                runnable.run();
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
