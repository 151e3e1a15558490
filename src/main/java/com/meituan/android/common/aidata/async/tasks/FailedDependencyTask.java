package com.meituan.android.common.aidata.async.tasks;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 失败的依赖任务
 * 表示已经失败的任务，不执行实际工作
 *
 * @param <K> 键类型
 * @param <V> 值类型
 */
public class FailedDependencyTask<K, V> extends DependencyTask<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 创建一个已失败的依赖任务
     *
     * @param taskId 任务ID
     * @param error 失败原因
     */
    public FailedDependencyTask(K taskId, Exception error) {
        super(taskId, true);
        addError(error);
    }

    /**
     * 直接标记为完成
     */
    @Override
    public void run() {
        // Completes with no result, so dependents are released and receive this task's error.
        complete(result);
        finish();
    }

    /**
     * 添加结果回调监听器
     * 立即执行回调
     *
     * @param listener 监听器
     * @return 当前任务
     */
    @Override
    public DependencyTask<K, V> addListener(ResultCallback<K, V> listener) {
        if (listener == null) {
            return this;
        }
        // Always calls back immediately, even before run, since the task is failed from creation.
        listener.onResult(results, result, SystemClock.elapsedRealtime(), errors);
        return this;
    }
}
