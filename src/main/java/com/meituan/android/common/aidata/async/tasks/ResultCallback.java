package com.meituan.android.common.aidata.async.tasks;

import java.util.List;
import java.util.Map;

/**
 * 任务完成回调
 *
 * @param <K> 键类型
 * @param <V> 值类型
 */
public interface ResultCallback<K, V> {
    void onResult(Map<K, V> results, V result, long startTime, List<Exception> errors);
}
