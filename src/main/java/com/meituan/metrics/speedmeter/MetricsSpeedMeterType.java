/*
 * Constants for launch kinds (cold, hot and warm as ints) and string labels for cold and hot, plus
 * two marker annotations kept only in source and dropped at compile time.
 */
package com.meituan.metrics.speedmeter;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MetricsSpeedMeterType {

    public static final int LAUNCH_TYPE_COLD = 1;
    public static final int LAUNCH_TYPE_HOT = 2;
    public static final int LAUNCH_TYPE_WARM = 3;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String COLD_LABEL = "cold";
    public static final String HOT_LABEL = "hot";

    @Retention(RetentionPolicy.SOURCE)
    public @interface LaunchType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MetricsSpeedMeter {
    }
}
