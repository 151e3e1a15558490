package com.sankuai.meituan.android.knb;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * The web container's runtime: its debug switch and the threads its handlers run work on.
 */
public class KNBRuntime {

    private static final KNBRuntime RUNTIME = new KNBRuntime();

    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static KNBRuntime getRuntime() {
        return RUNTIME;
    }

    public static boolean isDebug() {
        return KNBWebManager.isDebugMode();
    }

    /** Runs task on the container's pool; false when the pool refuses it. */
    public boolean executeOnThreadPool(Runnable task) {
        if (task == null) {
            return false;
        }
        try {
            threadPool.execute(task);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    /** Runs task on the main thread after delay milliseconds. */
    public void executeOnUIThread(Runnable task, int delay) {
        if (task == null) {
            return;
        }
        uiHandler.postDelayed(task, delay);
    }

    /** Runs task on the main thread: at once when called there, else posted. */
    public void executeOnUIThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            uiHandler.post(task);
        }
    }
}
