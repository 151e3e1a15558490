/*
 * Base for notifier work units that carry a lifecycle state and an optional target class.
 * Subclasses put their work in execute, and callers move the task between idle, running, pending
 * and finished through setters that return the same task, so calls can be chained. No order of
 * transitions is enforced here.
 */
package com.sankuai.xm.im.notifier;

public abstract class NotifierTask {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PENDING = 2;
    public static final int STATE_FINISHED = 3;

    /**
     * A new task always starts idle.
     */
    public int state = STATE_IDLE;
    public Class<?> targetClass;

    public final NotifierTask setRunning() {
        state = STATE_RUNNING;
        return this;
    }

    public final NotifierTask setIdle() {
        state = STATE_IDLE;
        return this;
    }

    public NotifierTask() {
    }

    public NotifierTask(Class<?> clazz) {
        targetClass = clazz;
    }

    public final Class<?> getTargetClass() {
        // Tasks built with the no-arg constructor report their own runtime class.
        return (targetClass == null) ? this.getClass() : targetClass;
    }

    public int getState() {
        return state;
    }

    public final boolean isRunning() {
        return (state == STATE_RUNNING);
    }

    public final boolean isIdle() {
        return (state == STATE_IDLE);
    }

    public final boolean isFinished() {
        return (state == STATE_FINISHED);
    }

    public final boolean isPending() {
        return (state == STATE_PENDING);
    }

    public abstract void execute() throws Exception;

    /**
     * Any int is accepted; a value outside 0 to 3 makes all four state checks return false.
     */
    public final NotifierTask setState(int state) {
        this.state = state;
        return this;
    }

    public final NotifierTask setFinished() {
        state = STATE_FINISHED;
        return this;
    }

    public final NotifierTask setPending() {
        state = STATE_PENDING;
        return this;
    }

}
