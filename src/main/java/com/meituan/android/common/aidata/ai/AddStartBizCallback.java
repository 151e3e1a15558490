/*
 * Resumes a deferred business start once hornInitTask calls back, passing the stored biz from
 * AddStartBizRunnable to the dispatcher; the init task's results and exceptions are not consulted.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.async.tasks.ResultCallback;

import java.util.List;
import java.util.Map;

/**
 * 添加初始化后置任务回调
 * 当HornInitTask回调完成，执行真正的启动业务逻辑
 */
class AddStartBizCallback implements ResultCallback<String, Boolean> {
    final AddStartBizRunnable task;

    AddStartBizCallback(AddStartBizRunnable task) {
        this.task = task;
    }

    @Override
    public void onResult(Map<String, Boolean> results, Boolean r, long taskTime, List<Exception> exceptions) {
        task.dispatcher.realAddStartBizTask(task.biz);
    }
}
