/*
 * A first-in, first-out queue of UI operations that runs them in time-boxed batches, so a caller
 * can spend a bounded share of a frame on queued work. drainWithinBudget pulls from the head until
 * the budget is spent, and the first operation it runs moves state from idle to running and
 * records startTime.
 */
package com.meituan.msc.mmpviews.scroll.blink;

import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayDeque;
import java.util.List;

public class TimedOperationQueue {
    public static final int STATE_CANCELLED = 3;
    public static final int STATE_DONE = 2;
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public ArrayDeque<UIViewOperationQueue.UIOperation> pending;
    public boolean paused;
    public long startTime;
    /**
     * Holds one of the STATE_ constants; drainWithinBudget only moves it from STATE_IDLE to
     * STATE_RUNNING.
     */
    public int state;

    public TimedOperationQueue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 13376473)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 13376473);
            return;
        }
        this.state = 0;
        this.paused = false;
        this.pending = new ArrayDeque<>();
    }

    public void onOperationAdded(UIViewOperationQueue.UIOperation operation) {
    }

    public void onBatchAdded(List<UIViewOperationQueue.UIOperation> operations) {
    }

    // Executes queued operations until budgetMs milliseconds have passed since nowNs
    public void drainWithinBudget(long nowNs, long budgetMs) {
        // The budget is checked before each operation, so one started just in time may run past
        // it; elapsed nanoseconds are truncated to whole milliseconds, so with budgetMs 8 an
        // operation still starts at 8.9 ms and the loop stops at 9.0 ms. nowNs must be a
        // System.nanoTime value for the difference to hold.
        Object[] objArr = {new Long(nowNs), new Long(budgetMs)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7029280)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 7029280);
        } else if (!isQueueEmpty()) {
            while (!this.pending.isEmpty() && (System.nanoTime() - nowNs) / 1000000 <= budgetMs) {
                UIViewOperationQueue.UIOperation op = this.pending.pollFirst();
                if (op != null) {
                    // startTime records when the first operation actually ran, not the nowNs
                    // passed in.
                    if (this.state == 0) {
                        this.state = 1;
                        this.startTime = System.nanoTime();
                    }
                    op.execute();
                }
            }
        }
    }

    public void onTimeSlice(long nowNs, long budgetMs) {
    }

    public boolean isQueueEmpty() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3970937)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 3970937)).booleanValue();
        }
        return this.pending.isEmpty();
    }
}
