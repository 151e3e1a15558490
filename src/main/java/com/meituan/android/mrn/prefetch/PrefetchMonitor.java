package com.meituan.android.mrn.prefetch;

import android.content.Context;

import com.meituan.android.mrn.router.SceneInfo2;

import java.util.Map;

/**
 * Receives prefetch lifecycle events for reporting; setEnabled lets the monitor be switched off.
 */
public interface PrefetchMonitor {
    void init(Context context);

    void onError(String errorCode);

    /**
     * 触发了预拉情况
     *
     * @param data        预拉参数
     */
    void onPrefetch(PrefetchModel prefetchModel, Map data, Map prefetchApi);

    /**
     * isColdStart tells whether the navigation began a cold start.
     */
    void onNavigate(Context context, SceneInfo2 reportBuilder, boolean isColdStart);

    void onEvent(String tag, String key);

    void onModelReady(PrefetchModel prefetchModel);

    void clear();

    void log(String log);

    void setEnabled(boolean enable);
}
