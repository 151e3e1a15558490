/*
 * Base for a unit of database work that runs as a Runnable and carries scheduling state: a
 * callback, a timeout, a delay, retry and cancel flags, and the class that identifies the work.
 * Two setters are gated: setDelay and setQueued do nothing until setEnabled(true) has been called,
 * and a cancelled task can never be marked queued. Most setters return this so calls can be
 * chained; setDelay and setQueued return void. Where a method checks PatchProxy, a registered
 * Robust patch runs in place of its body.
 */
package com.sankuai.xm.base.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.trace.TraceRunnable;

public abstract class DBTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only stored and returned here; this class never invokes it.
     */
    public Callback<?> callback;
    public boolean cancelled;
    public long delay;
    /**
     * Gate for setDelay and setQueued; every constructor sets it to false.
     */
    public boolean enabled;
    /**
     * Set only to true, and only through setQueued on an enabled task that is not cancelled.
     */
    public boolean queued;
    public boolean retry;
    /**
     * Identifies the real work: the concrete subclass by default, or the class of the Runnable
     * passed to setRunnable.
     */
    public Class taskClass;
    public long timeout;

    public long getDelay() {
        return this.delay;
    }

    public Callback<?> getCallback() {
        return this.callback;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public Class getTaskClass() {
        return this.taskClass;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public boolean isQueued() {
        return this.queued;
    }

    public boolean isRetry() {
        return this.retry;
    }

    public DBTask setCallback(Callback<?> callback) {
        this.callback = callback;
        return this;
    }

    public DBTask setTimeout(long timeout) {
        Object[] args = {new Long(timeout)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14532296)) {
            // A patch supplies the return value, so the timeout is not stored here.
            return (DBTask) PatchProxy.accessDispatch(args, this, redirect, 14532296);
        }
        this.timeout = timeout;
        return this;
    }

    public DBTask setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public DBTask setRunnable(Runnable runnable) {
        Object[] args = {runnable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10575343)) {
            return (DBTask) PatchProxy.accessDispatch(args, this, redirect, 10575343);
        }
        // A null runnable leaves taskClass unchanged.
        if (runnable != null) {
            // Record the wrapped task's class rather than the trace wrapper's
            Object target = runnable instanceof TraceRunnable ? ((TraceRunnable) runnable).getTarget() : runnable;
            this.taskClass = target.getClass();
        }
        return this;
    }

    public DBTask setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
        return this;
    }

    public DBTask setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    public void setDelay(long delay) {
        Object[] args = {new Long(delay)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4439589)) {
            PatchProxy.accessDispatch(args, this, redirect, 4439589);
        } else if (this.enabled) {
            this.delay = delay;
        }
    }

    public void setQueued(boolean queued) {
        Object[] args = {new Byte(queued ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 241740)) {
            PatchProxy.accessDispatch(args, this, redirect, 241740);
        } else if (this.enabled && queued && !this.cancelled) {
            this.queued = queued;
        }
    }

    public DBTask() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Under a patch, the constructor returns with every field at its Java default, so retry is
        // false rather than true.
        if (PatchProxy.isSupport(args, this, redirect, 7849450)) {
            PatchProxy.accessDispatch(args, this, redirect, 7849450);
            return;
        }
        // Defaults: retry on, disabled, not queued. Because getClass is dynamic, taskClass is the
        // concrete subclass.
        this.retry = true;
        this.enabled = false;
        this.taskClass = getClass();
        this.queued = false;
    }

    public DBTask(boolean retry) {
        Object[] args = {new Byte(retry ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13861786)) {
            PatchProxy.accessDispatch(args, this, redirect, 13861786);
            return;
        }
        // The default is applied first and then overwritten by the argument on the last line.
        this.retry = true;
        this.enabled = false;
        this.taskClass = getClass();
        this.queued = false;
        this.retry = retry;
    }

    public DBTask(long timeout, boolean cancelled, boolean retry) {
        Object[] args = {new Long(timeout), new Byte(cancelled ? (byte) 1 : (byte) 0), new Byte(retry ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11246186)) {
            PatchProxy.accessDispatch(args, this, redirect, 11246186);
            return;
        }
        this.retry = true;
        this.enabled = false;
        this.taskClass = getClass();
        this.queued = false;
        this.timeout = timeout;
        // A task created with cancelled true can never become queued through setQueued.
        this.cancelled = cancelled;
        this.retry = retry;
    }
}
