package com.meituan.android.paykeqing;

public final class MetricxForegroundListener implements com.meituan.android.common.metricx.helpers.a.i {
    public static final MetricxForegroundListener INSTANCE = new MetricxForegroundListener();

    private MetricxForegroundListener() {
    }

    public static com.meituan.android.common.metricx.helpers.a.i getInstance() {
        return INSTANCE;
    }

    @Override
    public void a() {
        PayKeqingSdk.enableLogging();
    }
}
