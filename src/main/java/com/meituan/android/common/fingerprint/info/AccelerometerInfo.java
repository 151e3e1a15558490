/*
 * A mutable holder for one reading's three axis values and its timestamp; the no-argument
 * constructor leaves all four at zero.
 */
package com.meituan.android.common.fingerprint.info;

/**
 * One accelerometer sample put into the fingerprint.
 */
public class AccelerometerInfo {

    public float x;
    public float y;
    public float z;
    public long timestamp;

    public AccelerometerInfo() {
    }

    public AccelerometerInfo(float x, float y, float z, long timestamp) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.timestamp = timestamp;
    }
}
