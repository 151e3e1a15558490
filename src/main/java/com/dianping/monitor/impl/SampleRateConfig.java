package com.dianping.monitor.impl;

/**
 * The monitor's sample-rate settings.
 */
public class SampleRateConfig {

    /**
     * The full sample rate: every report is kept.
     */
    public static final int DEFAULT_SAMPLE_RATE = 100;

    public static volatile int sampleRate = DEFAULT_SAMPLE_RATE;

    /**
     * The default sample rate of reports that give none.
     */
    public static int getDefaultSampleRate() {
        return sampleRate;
    }
}
