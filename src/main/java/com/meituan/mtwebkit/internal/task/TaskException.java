package com.meituan.mtwebkit.internal.task;

/**
 * A task (or a task it depends on) failed; the cause is the task's own error.
 */
public class TaskException extends Exception {
    public TaskException(String message, Throwable cause) {
        super(message, cause);
    }
}
