package com.meituan.android.aurora;

/**
 * Switches of the page trace: on or off, the share of pages traced and the largest sample.
 */
public class TraceConfig {
    public static volatile boolean enabled = false;
    public static volatile double sampleRate = 0.01;
    public static volatile int maxSamples = 10;
}
