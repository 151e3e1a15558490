/*
 * Base MetricsController that keeps a name and a running flag in public fields, while the config
 * map and the reporter both default to null.
 */
package com.meituan.metrics;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

public abstract class BaseMetric implements MetricsController {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public boolean enabled;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public HashMap<MetricsStarter, MetricsConfig> getConfigs() {
        return null;
    }

    /**
     * The running state is just the enabled field, so setRunning(false) makes isRunning return
     * false until it is set again.
     */
    @Override
    public void setRunning(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isRunning() {
        return enabled;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public StarterFilter getReporter() {
        return null;
    }
}
