package com.meituan.met.mercury.load.report;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A task of the reporter's priority queue (priorities BundleReporter.PRIORITY_100 and up): a
 * higher priority runs first, and tasks of one priority run in the order they were made.
 */
public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public final int priority;
    private final long sequence = SEQUENCE.getAndIncrement();

    public PriorityRunnable() {
        this(100);
    }

    public PriorityRunnable(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        if (priority != other.priority) {
            return priority > other.priority ? -1 : 1;
        }
        return Long.compare(sequence, other.sequence);
    }
}
