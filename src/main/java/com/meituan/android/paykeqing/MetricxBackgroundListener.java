package com.meituan.android.paykeqing;

public final class MetricxBackgroundListener implements com.meituan.android.common.metricx.helpers.a.g {
    public static final MetricxBackgroundListener INSTANCE = new MetricxBackgroundListener();

    private MetricxBackgroundListener() {
    }

    public static com.meituan.android.common.metricx.helpers.a.g getInstance() {
        return INSTANCE;
    }

    @Override
    public void b() {
        PayKeqingSdk.disableLogging();
    }
}
