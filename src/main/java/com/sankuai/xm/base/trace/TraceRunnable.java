package com.sankuai.xm.base.trace;

/**
 * Task that runs under the trace of the thread that created it; {@link #getTarget()} answers the
 * task it stands for (the wrapped one, or itself when it is not a wrapper).
 */
public abstract class TraceRunnable implements Runnable {

    public Object getTarget() {
        return this;
    }
}
