package com.sankuai.xm.threadpool.scheduler;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the chat UI's tasks: work on the SDK's shared pool, view updates on the main thread.
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the shared pool; the level and kind name the task. */
    public void execute(int level, int kind, Runnable runnable) {
        JarvisThreadScheduler.getInstance().execute(level, runnable);
    }

    public void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
