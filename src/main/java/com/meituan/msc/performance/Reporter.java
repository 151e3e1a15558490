package com.meituan.msc.performance;

/**
 * One finished event of a page's online trace as it is reported: its name, batch and time on the
 * clock of System.nanoTime.
 */
public class Reporter {

    /**
     * Where an event ran.
     */
    public enum Phase {
        BLINK_SHADOW, BLINK_UI
    }

    public final String name;
    public final int batchId;
    public final long startNanos;
    public final long endNanos;

    public Reporter(String name, int batchId, long startNanos, long endNanos) {
        this.name = name;
        this.batchId = batchId;
        this.startNanos = startNanos;
        this.endNanos = endNanos;
    }

    public String getName() {
        return name;
    }

    public int getBatchId() {
        return batchId;
    }

    public long getStartNanos() {
        return startNanos;
    }

    public long getEndNanos() {
        return endNanos;
    }

    public long getTotalTimeNs() {
        return endNanos - startNanos;
    }
}
