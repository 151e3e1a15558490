package com.meituan.android.qcsc.business.operation.adtouch;

import com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask;

/**
 * Hands the pages' dialog tasks to the scheduler of the scene they are tagged with.
 */
public class TaskDispatcher {

    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Queued only when the task is tagged with the scene in front; otherwise it is dropped.
     */
    public void addTask(PrioritizedTask task) {
        AdTouchManager.getInstance().addTask(task);
    }
}
