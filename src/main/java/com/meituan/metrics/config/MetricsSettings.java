package com.meituan.metrics.config;

/**
 * Local switches of the metrics SDK set by the host; the XLog output is off unless turned on.
 */
public class MetricsSettings {

    public boolean xLogEnabled;

    public boolean isXLogEnabled() {
        return xLogEnabled;
    }

    public void setXLogEnabled(boolean xLogEnabled) {
        this.xLogEnabled = xLogEnabled;
    }
}
