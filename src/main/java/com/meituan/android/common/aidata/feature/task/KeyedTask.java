/*
 * Wraps work with a key so TaskScheduler can serialize tasks whose keys are equal. run only
 * delegates to runTask, which subclasses supply.
 */
package com.meituan.android.common.aidata.feature.task;

/**
 * 带 key 的任务：key 相等（equals）的任务由 TaskScheduler 依次执行，不相等的可以同时执行
 */
public abstract class KeyedTask implements Runnable {

    private final Object key;

    public KeyedTask(Object key) {
        this.key = key;
    }

    public Object getKey() {
        return key;
    }

    public abstract void runTask();

    @Override
    public void run() {
        runTask();
    }
}
