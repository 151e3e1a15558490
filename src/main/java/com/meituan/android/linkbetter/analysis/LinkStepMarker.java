package com.meituan.android.linkbetter.analysis;

/**
 * Marks named steps of a link on the shared step recorder, with the time they were reached.
 */
public final class LinkStepMarker {
    public static final LinkStepMarker INSTANCE = new LinkStepMarker();

    private LinkStepMarker() {
    }

    public void markStep(String step) {
        LinkAnalysis.getInstance().getStepRecorder().recordStep(step, System.currentTimeMillis());
    }
}
