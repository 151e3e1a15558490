package com.meituan.metrics;

import android.app.Activity;

import java.util.Map;

/**
 * 任务的性能捕获接口。
 */
public interface MetricsDataProvider {

    /**
     * 获取目标进程在指定时间点的指标的快照。
     * @param timeStamp 指定的时间戳。
     * @return 指标快照。
     */
    Map<String, Object> snapshotAt(long timeStamp);

    /**
     * 获取目标进程中指定Activity的指标快照。
     * @param activity 指定的Activity。
     * @return 指标快照。
     */
    Map<String, Object> snapshotActivity(Activity activity);
}
