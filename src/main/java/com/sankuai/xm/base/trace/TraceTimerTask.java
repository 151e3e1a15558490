package com.sankuai.xm.base.trace;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Work run once on a scheduler after its delay: refresh puts the run off by a whole delay from
 * now, cancel drops it.
 */
public abstract class TraceTimerTask implements Runnable {
    public ScheduledExecutorService executor;
    public long delayMillis;
    public ScheduledFuture<?> future;
    public boolean canceled;

    public abstract void execute();

    public final synchronized void schedule(ScheduledExecutorService executor, long delayMillis) {
        this.executor = executor;
        this.delayMillis = delayMillis;
        this.canceled = false;
        this.future = executor.schedule(this, delayMillis, TimeUnit.MILLISECONDS);
    }

    /** Does nothing once the task has started or been cancelled. */
    public final synchronized void refresh() {
        if (executor == null || canceled || (future != null && !future.cancel(false))) {
            return;
        }
        future = executor.schedule(this, delayMillis, TimeUnit.MILLISECONDS);
    }

    public final synchronized void cancel() {
        canceled = true;
        if (future != null) {
            future.cancel(false);
        }
    }

    @Override
    public final void run() {
        synchronized (this) {
            if (canceled) {
                return;
            }
        }
        execute();
    }
}
