/*
 * Creates tasks by id, gives the ids each one depends on, and is told when each task finishes.
 */
package com.meituan.android.common.aidata.async;

import com.meituan.android.common.aidata.async.tasks.DependencyTask;

import java.util.List;

public interface IdleTaskScheduler<K, V> {
    DependencyTask<K, V> create(K taskId);
    List<K> getDependencyKeys(K taskId);
    void onTaskFinished(DependencyTask<K, V> task, K taskId);
}
