/*
 * Callbacks a monitor receives when indicator timers start, when values are reported, and when
 * timers are removed, plus app lifecycle events from LifecycleCallback.
 */
package com.meituan.android.qcsc.business.monitor;

import com.meituan.android.qcsc.basesdk.app.LifecycleCallback;

import java.util.Map;

public interface IndicatorMonitor extends LifecycleCallback {
    void onStart(String module);

    void onReport(String module, String moduleValue, Map<String, Object> extras);

    void onRemove(String module);

    void onDestroy();
}
