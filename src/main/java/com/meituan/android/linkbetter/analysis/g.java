package com.meituan.android.linkbetter.analysis;

/**
 * Marks named steps of a link on the shared step recorder, with the time they were reached.
 */
public final class g {
    public static final g a = new g();

    private g() {
    }

    public void a(String step) {
        LinkAnalysis.getInstance().getStepRecorder().recordStep(step, System.currentTimeMillis());
    }
}
