/*
 * A DependencyTask subclass that only passes its task id up to the parent constructor.
 */
package com.meituan.android.common.aidata.async.tasks;

/**
 * 从本地缓存加载资源的任务（不下载）
 */
public class CacheLoadTask<K, V> extends DependencyTask<K, V> {

    public CacheLoadTask(K taskId) {
        super(taskId);
    }
}
