/*
 * Stages of a JS task, declared in order from INIT to END.
 */
package com.meituan.android.common.aidata.jsengine.jsexecutor;

/**
 * JS 任务所处阶段
 */
public enum TaskStatus {
    STATUS_INIT,
    STATUS_WAITING,
    STATUS_PREPARE,
    STATUS_RUNNING,
    STATUS_RESULT,
    STATUS_END
}
