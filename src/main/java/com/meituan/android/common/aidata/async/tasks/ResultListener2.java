package com.meituan.android.common.aidata.async.tasks;

/**
 * 单个结果监听器
 *
 * @param <V> 值类型
 */
public interface ResultListener2<V> {
    void onResult(V val, Exception e);
}
