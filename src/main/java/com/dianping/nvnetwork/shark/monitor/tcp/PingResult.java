package com.dianping.nvnetwork.shark.monitor.tcp;

/**
 * Outcome of one TCP connect: whether it succeeded and how long it took in milliseconds.
 */
public class PingResult {

    public final boolean success;
    public final long rtt;
    public final Exception error;

    public PingResult(boolean success, long rtt, Exception error) {
        this.success = success;
        this.rtt = rtt;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public long getRtt() {
        return rtt;
    }
}
