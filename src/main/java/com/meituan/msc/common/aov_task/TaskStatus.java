package com.meituan.msc.common.aov_task;

/**
 * Where a task of a launch graph stands: not in the graph, added and not finished, or finished
 * with its result.
 */
public enum TaskStatus {
    NONE, PENDING, SUCCEED
}
