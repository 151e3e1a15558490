package com.meituan.msi.metrics.event;

/**
 * One metric that msi reports: its name, the container it came from (source) and its value.
 */
public class MetricsEvent {
    public String name;
    public String source;
    public double value;

    public MetricsEvent(String name, String source, double value) {
        this.name = name;
        this.source = source;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public double getValue() {
        return value;
    }
}
