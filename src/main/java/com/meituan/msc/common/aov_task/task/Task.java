package com.meituan.msc.common.aov_task.task;

/**
 * One step of a launch graph, producing a result of type T; the name identifies it in logs and
 * errors.
 */
public interface Task<T> {
    String getName();
}
