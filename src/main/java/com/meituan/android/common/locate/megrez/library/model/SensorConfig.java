package com.meituan.android.common.locate.megrez.library.model;

import android.hardware.Sensor;

/**
 * Sampling setting of one sensor: its interval in microseconds, its rate and whether its data
 * goes to the native engine.
 */
public class SensorConfig {
    public int interval;
    public double sample;
    public boolean isReportNative;
    public String name;
    public String vendor;

    public SensorConfig(int interval, Sensor sensor, boolean isReportNative) {
        this.interval = interval;
        this.sample = interval > 0 ? 1000000.0d / interval : 0;
        this.isReportNative = isReportNative;
        if (sensor != null) {
            this.name = sensor.getName();
            this.vendor = sensor.getVendor();
        }
    }
}
