/*
 * An immutable reading of one sensor, built through create and written by toString as
 * "[x,y,z,time]", e.g. "[0.1,9.8,0.0,1200]".
 */
package com.meituan.android.yoda.model.behavior.entry;

/**
 * One reading of a three-axis sensor and when it came.
 */
public class SensorEntry {

    public final float x;
    public final float y;
    public final float z;
    public final long time;

    private SensorEntry(float x, float y, float z, long time) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.time = time;
    }

    public static SensorEntry create(float x, float y, float z, long time) {
        return new SensorEntry(x, y, z, time);
    }

    /**
     * Floats print in Java's default form, so a reading of 1 appears as 1.0.
     */
    @Override
    public String toString() {
        return "[" + x + "," + y + "," + z + "," + time + "]";
    }
}
