package com.meituan.android.mrn.monitor.pageLoadStep;

/**
 * One stage of a page's load with its start and end time (0 until marked).
 */
public class PageLoadStep implements Cloneable {
    public PageLoadStage stage;
    public long startTime;
    public long endTime;

    @Override
    public PageLoadStep clone() {
        PageLoadStep copy = new PageLoadStep();
        copy.stage = stage;
        copy.startTime = startTime;
        copy.endTime = endTime;
        return copy;
    }
}
