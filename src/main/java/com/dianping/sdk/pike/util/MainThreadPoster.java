/*
 * Runs Runnables on the Android main thread through one shared Handler bound to the main Looper.
 */
package com.dianping.sdk.pike.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    public static final String TAG = "LiveCommonCallbackHandler";
    public Handler handler;
    public static volatile MainThreadPoster instance;

    public MainThreadPoster() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static MainThreadPoster getInstance() {
        if (instance == null) {
            synchronized (MainThreadPoster.class) {
                if (instance == null) {
                    instance = new MainThreadPoster();
                }
            }
        }
        return instance;
    }

    /**
     * A positive delay always queues the task. A zero or negative delay runs it at once if the
     * caller is already on the main thread, and otherwise posts it to run as soon as possible.
     */
    public void postDelayed(Runnable task, long delay) {
        if (delay > 0) {
            handler.postDelayed(task, delay);
            return;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    public void post(Runnable r) {
        postDelayed(r, 0);
    }
}
