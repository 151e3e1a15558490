package com.meituan.android.common.aidata.async.tasks;

/**
 * 异步任务运行器，结果通过 listener 回传
 *
 * @param <K> 键类型
 * @param <V> 值类型
 */
public interface AsyncTaskRunner<K, V> {
    void run(DependencyTask<K, V> task, ResultListener2<V> listener, long timeout, boolean timedOut);
}
