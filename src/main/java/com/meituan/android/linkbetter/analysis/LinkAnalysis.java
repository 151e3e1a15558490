package com.meituan.android.linkbetter.analysis;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Link timing analysis: keeps the steps that the pages record with their times.
 */
public class LinkAnalysis {
    private static final LinkAnalysis INSTANCE = new LinkAnalysis();

    public final StepRecorder stepRecorder = new StepRecorder();

    public static LinkAnalysis getInstance() {
        return INSTANCE;
    }

    public StepRecorder getStepRecorder() {
        return stepRecorder;
    }

    /**
     * Step name to the time it was reached; a step recorded again keeps its latest time.
     */
    public static class StepRecorder {
        public final Map<String, Long> steps = new LinkedHashMap<>();

        public synchronized void recordStep(String stepName, long stepTime) {
            steps.put(stepName, stepTime);
        }

        public synchronized Map<String, Long> getSteps() {
            return new LinkedHashMap<>(steps);
        }

        public synchronized void clear() {
            steps.clear();
        }
    }
}
