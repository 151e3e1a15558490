package com.meituan.android.cipstorage;

import java.util.concurrent.CancellationException;

/**
 * The periodic clean tasks of the storage governance.
 */
public class CleanTasks {

    /**
     * One clean task: whether it runs for a config, how often, and the work. A long run calls
     * checkpoint, which ends it (CancellationException) once its thread is interrupted.
     */
    public abstract static class CleanTask {

        public abstract void run(StorageStats2 config);

        public abstract boolean shouldRun(StorageStats2 config);

        public abstract long getIntervalSeconds(StorageStats2 config);

        public abstract String getName();

        public void checkpoint() {
            if (Thread.currentThread().isInterrupted()) {
                throw new CancellationException(getName() + " cancelled");
            }
        }
    }
}
