package com.meituan.msc.common.aov_task.task;

import com.meituan.msc.common.aov_task.context.AsyncTaskContext;
import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.support.java.util.concurrent.Future2;

/**
 * A named task of a task graph: execute runs once its dependencies are done and returns the
 * future of its result; onComplete is told when that result is in.
 */
public abstract class BaseTask<T> implements Task<T> {

    public final String name;

    public BaseTask(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public abstract Future2<T> execute(TaskContext tc);

    public void onComplete(AsyncTaskContext atc) {
    }

    /**
     * A critical task lies on the path of the page launch.
     */
    public boolean isCritical() {
        return false;
    }

    @Override
    public String toString() {
        return name + "@" + Integer.toHexString(hashCode());
    }
}
