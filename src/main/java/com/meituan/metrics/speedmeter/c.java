package com.meituan.metrics.speedmeter;

/**
 * The speed meter of a page inside another page (a layer or tab).
 */
public class c extends SpeedMeterTask {

    public c(String name) {
        super(name);
    }
}
