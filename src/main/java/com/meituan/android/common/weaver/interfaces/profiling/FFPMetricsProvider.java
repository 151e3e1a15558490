/*
 * Supplies metric maps for one FFPCollectRequest in four areas: inspect views, placeholder page,
 * litho information and page marks. All four are worker-thread methods that take a non-null
 * request; the map keys are left to implementations.
 */
package com.meituan.android.common.weaver.interfaces.profiling;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import java.util.Map;

public interface FFPMetricsProvider {

    /**
     * 获取页面的监控View的指标数据
     */
    @WorkerThread
    Map<String, Object> collectInspect(@NonNull FFPCollectRequest req);

    /**
     * 占位页相关指标
     */
    @WorkerThread
    Map<String, Object> collectPlaceholder(@NonNull FFPCollectRequest req);

    /**
     * 页面litho相关信息
     */
    @WorkerThread
    Map<String, Object> collectLitho(@NonNull FFPCollectRequest req);

    /**
     * 页面标记
     */
    @WorkerThread
    Map<String, Object> collectMark(@NonNull FFPCollectRequest req);
}
