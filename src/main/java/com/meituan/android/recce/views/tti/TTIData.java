package com.meituan.android.recce.views.tti;

/**
 * Time to interactive of a page: from its start to its first meaningful draw.
 */
public class TTIData {
    private final long startTime;
    private long interactiveTime;

    public TTIData() {
        startTime = System.currentTimeMillis();
    }

    public void markInteractive() {
        if (interactiveTime == 0) {
            interactiveTime = System.currentTimeMillis();
        }
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * -1 until the page is interactive.
     */
    public long getTTI() {
        return interactiveTime == 0 ? -1 : interactiveTime - startTime;
    }
}
