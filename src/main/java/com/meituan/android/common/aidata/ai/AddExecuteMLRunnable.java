/*
 * Starts a model-execution request by stamping its MLContext with a monotonic start time, a
 * wall-clock start time and a fresh unique id. If hornInitTask has finished, the request goes
 * straight to the dispatcher; otherwise it waits as a listener on that task. While waiting it adds
 * a HornInit record flagged true, and AddExecuteMLCallback later adds the matching false record
 * and makes the same dispatcher call.
 */
package com.meituan.android.common.aidata.ai;

import android.os.SystemClock;

import com.meituan.android.common.aidata.ai.mlmodel.MLContext;
import com.meituan.android.common.aidata.resources.bean.StageRecord;
import com.meituan.android.common.aidata.utils.AppUtil;

/**
 * 执行任务添加Runnable
 * 兼容HornInitTask还没有执行完毕的情况
 */
class AddExecuteMLRunnable implements Runnable {
    final AIDispatcher dispatcher;
    /**
     * Package-private so that AddExecuteMLCallback can read the dispatcher and the context when it
     * resumes the request.
     */
    final MLContext context;

    AddExecuteMLRunnable(AIDispatcher dispatcher, MLContext context) {
        this.dispatcher = dispatcher;
        this.context = context;
    }

    @Override
    public void run() {
        // 设置开始执行任务的时间
        context.elapsedStartTime = SystemClock.elapsedRealtime();
        context.startTimeMillis = System.currentTimeMillis();
        context.uniqueId = AppUtil.getUniqueId();

        // Timing is stamped before this check, so any wait for hornInitTask counts in the
        // request's elapsed time.
        if (dispatcher.hornInitTask.isFinished()) {
            dispatcher.realAddExecuteMLTask(context);
        } else {
            // 增加初始化等待任务
            context.addRecord(new StageRecord("HornInit", true));
            StringBuilder builder = new StringBuilder();
            builder.append("addExecuteMLTask waiting for horn init finish, modelName : ").append(context.modelName);
            dispatcher.hornInitTask.addListener(new AddExecuteMLCallback(this));
        }
    }
}
