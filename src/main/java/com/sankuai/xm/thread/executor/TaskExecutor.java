package com.sankuai.xm.thread.executor;

/**
 * Runs the chat UI's view updates on the main thread: at once when called there, otherwise
 * posted to it.
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        com.sankuai.xm.threadpool.scheduler.TaskExecutor.getInstance().runOnMainThread(runnable);
    }
}
