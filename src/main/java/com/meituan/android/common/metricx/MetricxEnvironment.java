package com.meituan.android.common.metricx;

/**
 * The metrics SDK's settings given by the app, such as the provider of device facts.
 */
public final class MetricxEnvironment {

    public static final MetricxEnvironment INSTANCE = new MetricxEnvironment();

    public volatile InfoProvider infoProvider;

    private MetricxEnvironment() {
    }

    public static MetricxEnvironment getInstance() {
        return INSTANCE;
    }

    public InfoProvider getInfoProvider() {
        return infoProvider;
    }

    public void setInfoProvider(InfoProvider infoProvider) {
        this.infoProvider = infoProvider;
    }

    /**
     * Gives device facts to the metrics SDK.
     */
    public interface InfoProvider {
        String getDeviceId();
    }
}
