package com.meituan.metrics.sampler;

import java.text.DecimalFormat;

/**
 * Shared figures of the samplers' reports.
 */
public class SamplerConstants {

    /** A hitch ratio in a report: four decimals. */
    public static final DecimalFormat HITCH_RATIO_FORMAT = new DecimalFormat("0.0000");
    /** A frame rate in a report: two decimals. */
    public static final DecimalFormat FPS_FORMAT = new DecimalFormat("0.00");
}
