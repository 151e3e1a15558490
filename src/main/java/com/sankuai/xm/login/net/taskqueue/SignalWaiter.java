/*
 * Lets a thread wait for wake-ups: signal() counts one and notifies, and await() returns at once
 * if any arrived since the last await.
 */
package com.sankuai.xm.login.net.taskqueue;

public class SignalWaiter {

    public Object lock = new Object();

    public long signals;

    public SignalWaiter() {
        signals = 0L;
    }

    public void signal() {
        synchronized (lock) {
            signals++;
            lock.notify();
        }
    }

    /**
     * The count is reset either way, so several signals make one wake-up; millis of 0 or less
     * never waits.
     */
    public void await(long millis) {
        synchronized (lock) {
            if (signals == 0L) {
                doWait(millis);
            }
            signals = 0L;
        }
    }

    public final void doWait(long millis) {
        if (millis > 0) {
            try {
                lock.wait(millis);
            } catch (InterruptedException e) {
                // Ignored
            }
        }
    }

}
