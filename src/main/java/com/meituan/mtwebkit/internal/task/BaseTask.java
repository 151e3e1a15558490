package com.meituan.mtwebkit.internal.task;

import java.util.LinkedList;

/**
 * A task whose run is reported: what each task of the run did, in the order they finished.
 */
public abstract class BaseTask<T> extends Task<T> {

    /** The records of this task's run so far (empty before it runs). */
    public LinkedList<Record> getRecords() {
        LinkedList<Record> copy = new LinkedList<>();
        if (run != null) {
            synchronized (run.records) {
                copy.addAll(run.records);
            }
        }
        return copy;
    }

    /**
     * What one task did: its name, how long it took, and its error if it failed.
     */
    public static class Record {
        public final String name;
        public final long cost;
        public final boolean success;
        public final String error;

        public Record(String name, long cost, boolean success, String error) {
            this.name = name;
            this.cost = cost;
            this.success = success;
            this.error = error;
        }
    }
}
