/*
 * Singleton listener that PayKeqingSdk.init adds to AppForegroundState; when the app returns to
 * the foreground it enables GlobalFlag through PayKeqingSdk.enableLogging.
 */
package com.meituan.android.paykeqing;

public final class MetricxForegroundListener implements com.meituan.android.common.metricx.helpers.AppForegroundState.ForegroundListener {
    public static final MetricxForegroundListener INSTANCE = new MetricxForegroundListener();

    private MetricxForegroundListener() {
    }

    public static com.meituan.android.common.metricx.helpers.AppForegroundState.ForegroundListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onForeground() {
        PayKeqingSdk.enableLogging();
    }
}
