/*
 * Receives events from the prefetch flow: setup, errors, triggered prefetches, navigation, model
 * readiness, plain logging and an enabled switch. The report methods have empty default bodies, so
 * an implementation overrides only the ones it needs.
 */
package com.meituan.android.mrn.prefetch;

import android.content.Context;

import com.meituan.android.mrn.router.SceneInfo2;

import java.util.Map;

public interface PrefetchMonitor {
    void init(Context context);

    void onError(String errorCode);

    /**
     * 触发了预拉情况
     *
     * @param data        预拉参数
     */
    void onPrefetch(PrefetchModel prefetchModel, Map data, Map prefetchApi);

    void onNavigate(Context context, SceneInfo2 reportBuilder, boolean isColdStart);

    void onEvent(String tag, String key);

    void onModelReady(PrefetchModel prefetchModel);

    void clear();

    void log(String log);

    void setEnabled(boolean enable);

    /** The debug reports below are kept only by a debug monitor; the others drop them. */
    default void reportEvent(String js, String error) {
    }

    default void reportMiss() {
    }

    default void reportHit(String schemaUrl) {
    }

    default void reportValidity(boolean valid) {
    }

    default void reportCompareFail(PrefetchModel model, Map prefetchRequest, Map queryRequest) {
    }

    default void reportModelStats(PrefetchModel model) {
    }
}
