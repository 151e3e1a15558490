package com.meituan.metrics.config;

import com.meituan.snare.SnareReportStrategy;

/**
 * The host's config of the metrics SDK, handed over with its init: the app's token and name,
 * channel, channel hash, user, city, crash report strategy and device id.
 */
public abstract class a {

    /** The app's token at the metrics service. */
    public abstract String m();

    /** The app's name at the metrics service. */
    public abstract String e();

    /** The build's channel. */
    public String g() {
        return "";
    }

    /** The hash of the build's channel package. */
    public String d() {
        return "";
    }

    /** The signed-in user's id. */
    public String q() {
        return "";
    }

    /** The city id; -1 when none is known. */
    public long h() {
        return -1;
    }

    /** The strategy that decides which crashes are reported; null reports all. */
    public SnareReportStrategy k() {
        return null;
    }

    /** The device's id. */
    public String r() {
        return "";
    }
}
