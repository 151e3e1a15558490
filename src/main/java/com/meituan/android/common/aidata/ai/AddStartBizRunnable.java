/*
 * Starts a business by name: directly if hornInitTask has finished, otherwise through an
 * AddStartBizCallback listener.
 */
package com.meituan.android.common.aidata.ai;

/**
 * 启动业务任务，Horn初始化未完成时等待其完成后执行
 */
class AddStartBizRunnable implements Runnable {
    final AIDispatcher dispatcher;
    final String biz;

    AddStartBizRunnable(AIDispatcher dispatcher, String biz) {
        this.dispatcher = dispatcher;
        this.biz = biz;
    }

    @Override
    public void run() {
        if (dispatcher.hornInitTask.isFinished()) {
            dispatcher.realAddStartBizTask(biz);
        } else {
            // 增加初始化等待任务
            StringBuilder builder = new StringBuilder();
            builder.append("addStartBizTask waiting for horn init finish, biz : ").append(biz);
            // Deferring here adds no stage record, unlike the model-execution path.
            dispatcher.hornInitTask.addListener(new AddStartBizCallback(this));
        }
    }
}
