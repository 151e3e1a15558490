/*
 * Resumes a deferred model-execution request once hornInitTask calls back. It closes the waiting
 * stage record and hands the request's context back to the dispatcher.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.async.tasks.ResultCallback;
import com.meituan.android.common.aidata.resources.bean.StageRecord;

import java.util.List;
import java.util.Map;

/**
 * 添加初始化等待任务回调函数
 */
class AddExecuteMLCallback implements ResultCallback<String, Boolean> {
    private final AddExecuteMLRunnable task;

    AddExecuteMLCallback(AddExecuteMLRunnable task) {
        this.task = task;
    }

    @Override
    public void onResult(Map<String, Boolean> results, Boolean r, long taskTime, List<Exception> exceptions) {
        // Adds a HornInit stage record flagged false, the partner of the one flagged true when
        // AddExecuteMLRunnable started waiting.
        task.context.addRecord(new StageRecord("HornInit", false));
        task.dispatcher.realAddExecuteMLTask(task.context);
    }
}
