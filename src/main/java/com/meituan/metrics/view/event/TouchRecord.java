package com.meituan.metrics.view.event;

/**
 * One touch on a page, from down to up: where it went down, whether it moved (a scroll rather
 * than a click) and the page it was on.
 */
public class TouchRecord {
    public final String page;
    public final float x;
    public final float y;
    public final long downTime;
    public boolean moved;
    public long upTime;

    public TouchRecord(String page, float x, float y, long downTime) {
        this.page = page;
        this.x = x;
        this.y = y;
        this.downTime = downTime;
    }
}
