package com.meituan.android.recce.host;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The thread that a bundle runs on, one per page.
 */
public class HostThread {
    private final HandlerThread thread;
    private Handler handler;

    public HostThread(String bundleName) {
        thread = new HandlerThread("recce-host-" + bundleName);
    }

    /**
     * The host runs on its own thread, never on the UI thread.
     */
    public boolean isHostRunOnUIThread() {
        return false;
    }

    public synchronized void start() {
        if (handler == null) {
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public synchronized void execute(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public synchronized void quit() {
        thread.quitSafely();
        handler = null;
    }

    public boolean isOnThread() {
        return Thread.currentThread() == thread;
    }
}
