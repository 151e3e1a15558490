package com.meituan.android.yoda.model.behavior.entry;

/**
 * One point of a move on the screen: where, how many fingers, when.
 */
public class MotionEntry {

    public final float x;
    public final float y;
    public final int pointers;
    public final long time;

    private MotionEntry(float x, float y, int pointers, long time) {
        this.x = x;
        this.y = y;
        this.pointers = pointers;
        this.time = time;
    }

    public static MotionEntry create(float x, float y, int pointers, long time) {
        return new MotionEntry(x, y, pointers, time);
    }

    @Override
    public String toString() {
        return "[" + x + "," + y + "," + pointers + "," + time + "]";
    }
}
