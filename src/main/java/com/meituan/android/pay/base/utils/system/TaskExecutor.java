package com.meituan.android.pay.base.utils.system;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs small tasks later on the main thread.
 */
public class TaskExecutor {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        if (task == null) {
            return;
        }
        MAIN_HANDLER.post(task);
    }
}
