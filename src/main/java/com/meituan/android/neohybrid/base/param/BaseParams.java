package com.meituan.android.neohybrid.base.param;

/**
 * Timed steps of a page: a step is kept with the time it was first reached.
 */
public abstract class BaseParams {

    public abstract void recordTimestamp(String step);

    public void trace(String step) {
        recordTimestamp(step);
    }
}
