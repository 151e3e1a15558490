package com.meituan.metrics.speedmeter;

/**
 * The speed meter of a page inside another page (a layer or tab).
 */
public class NestedPageSpeedMeterTask extends SpeedMeterTask {

    public NestedPageSpeedMeterTask(String name) {
        super(name);
    }
}
