/*
 * Singleton listener that PayKeqingSdk.init adds to AppForegroundState; when the app moves to the
 * background it disables GlobalFlag through PayKeqingSdk.disableLogging.
 */
package com.meituan.android.paykeqing;

public final class MetricxBackgroundListener implements com.meituan.android.common.metricx.helpers.AppForegroundState.BackgroundListener {
    public static final MetricxBackgroundListener INSTANCE = new MetricxBackgroundListener();

    private MetricxBackgroundListener() {
    }

    public static com.meituan.android.common.metricx.helpers.AppForegroundState.BackgroundListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onBackground() {
        PayKeqingSdk.disableLogging();
    }
}
