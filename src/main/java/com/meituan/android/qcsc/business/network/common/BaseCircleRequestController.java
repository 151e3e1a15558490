package com.meituan.android.qcsc.business.network.common;

import com.meituan.android.qcsc.business.rx.task.TaskExecutors;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs doAction repeatedly on the IO executor while the loop's own flag (running when start() gave
 * it) is true; stop() clears it and puts a new flag in running. A positive getIntervalMillis
 * spaces rounds apart, otherwise rounds run back to back.
 */
public abstract class BaseCircleRequestController {

    public Future task;
    public AtomicBoolean running;
    public ReentrantLock lock;
    public Condition condition;

    public BaseCircleRequestController() {
        running = new AtomicBoolean(false);
        lock = new ReentrantLock();
        condition = lock.newCondition();
    }

    private void runCircle(AtomicBoolean circleRunning) {
        doCircle(circleRunning);
    }

    public final void doCircle(AtomicBoolean circleRunning) {
        while (circleRunning.get()) {
            boolean locked = false;
            try {
                // The lock is taken only for a positive interval, because condition.await in the
                // finally block requires the lock to be held; with zero or less neither lock nor
                // await is used.
                if (getIntervalMillis() > 0) {
                    lock.lockInterruptibly();
                    locked = true;
                }
                doAction();
            } catch (Exception e) {
                ErrorLogger.Instance.report(e,
                        "com.meituan.android.qcsc.business.network.common.BaseCircleRequestController",
                        "com.meituan.android.qcsc.business.network.common.BaseCircleRequestController.doCircle()");
                e.printStackTrace();
            } finally {
                // wait for the interval before the next round, then release the lock
                if (locked) {
                    try {
                        // Waits up to the interval, e.g. 5000 gives about five seconds between
                        // rounds; a signal on condition wakes it early.
                        condition.await(getIntervalMillis(), TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        ErrorLogger.Instance.report(e,
                                "com.meituan.android.qcsc.business.network.common.BaseCircleRequestController",
                                "com.meituan.android.qcsc.business.network.common.BaseCircleRequestController.doCircle()");
                        e.printStackTrace();
                    } finally {
                        lock.unlock();
                    }
                }
            }
        }
    }

    public abstract void doAction();

    public abstract long getIntervalMillis();

    public void start() {
        if (!running.compareAndSet(false, true)) {
            return;
        }
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
        // The compareAndSet above lets only one caller start a loop, so repeated start() calls
        // never submit a second task.
        AtomicBoolean circleRunning = running;
        task = TaskExecutors.getInstance().getIoExecutor().submit(() -> runCircle(circleRunning));
    }

    public void stop() {
        // Clearing the loop's own flag ends it after the current round, even when start() follows
        // at once (the next loop gets a new flag); cancel(true) interrupts a pending await so
        // stopping is not held up by the interval.
        if (!running.compareAndSet(true, false)) {
            return;
        }
        running = new AtomicBoolean(false);
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }
}
