package com.meituan.metrics.config;

import com.meituan.snare.SnareReportStrategy;

/**
 * The host's config of the metrics SDK, handed over with its init: the app's token and name,
 * channel, channel hash, user, city, crash report strategy and device id.
 */
public abstract class MetricsHostConfig {

    /** The app's token at the metrics service. */
    public abstract String getToken();

    /** The app's name at the metrics service. */
    public abstract String getAppName();

    /** The build's channel. */
    public String getChannel() {
        return "";
    }

    /** The hash of the build's channel package. */
    public String getChannelHash() {
        return "";
    }

    /** The signed-in user's id. */
    public String getUserId() {
        return "";
    }

    /** The city id; -1 when none is known. */
    public long getCityId() {
        return -1;
    }

    /** The strategy that decides which crashes are reported; null reports all. */
    public SnareReportStrategy getCrashReportStrategy() {
        return null;
    }

    /** The device's id. */
    public String getDeviceId() {
        return "";
    }
}
