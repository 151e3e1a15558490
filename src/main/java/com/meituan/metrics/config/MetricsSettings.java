package com.meituan.metrics.config;

/**
 * Local switches of the metrics SDK set by the host; the XLog output is off and the traffic hook
 * on unless turned otherwise.
 */
public class MetricsSettings {

    public boolean xLogEnabled;
    /** When set, URL connections are neither checked for privacy nor counted. */
    public boolean trafficHookDisabled;
    /** When set, the exit check tells a run killed in the background from one in the foreground. */
    public boolean checkFoomEnabled;

    public boolean isXLogEnabled() {
        return xLogEnabled;
    }

    public void setXLogEnabled(boolean xLogEnabled) {
        this.xLogEnabled = xLogEnabled;
    }

    public boolean isCheckFoomEnabled() {
        return checkFoomEnabled;
    }

    public boolean isTrafficHookDisabled() {
        return trafficHookDisabled;
    }
}
