package com.meituan.android.mrn.engine;

/**
 * A script engine that runs the pages of a bundle, with the timings of its start: the first-screen
 * view of the qcsc pages measures its load time from the engine's start time. The record types'
 * names are chosen here (only their members are named by the callers).
 */
public class MrnEngineInstance {

    private final Performance performance = new Performance();

    public Performance getPerformance() {
        return performance;
    }

    /** The engine's timings. */
    public static class Performance {
        private final StartRecord startRecord = new StartRecord();

        public StartRecord getStartRecord() {
            return startRecord;
        }
    }

    /** The stages of the engine's start; a stage not reached yet is null. */
    public static class StartRecord {
        public Stage engine;
    }

    /** One stage of the start. */
    public static class Stage {
        public long startTime;
    }
}
