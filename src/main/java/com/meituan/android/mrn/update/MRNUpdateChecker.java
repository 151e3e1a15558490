package com.meituan.android.mrn.update;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs the bundle update checks on its own thread; the debug switch asks for a check at once
 * rather than on the usual schedule.
 */
public class MRNUpdateChecker {
    private static volatile MRNUpdateChecker instance;

    private final HandlerThread thread;
    private final Handler handler;
    private volatile boolean checkUpdateRightNow;

    private MRNUpdateChecker() {
        thread = new HandlerThread("mrn_update_checker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static MRNUpdateChecker getInstance() {
        if (instance == null) {
            synchronized (MRNUpdateChecker.class) {
                if (instance == null) {
                    instance = new MRNUpdateChecker();
                }
            }
        }
        return instance;
    }

    public Looper getLooper() {
        return thread.getLooper();
    }

    public boolean isCheckUpdateRightNow() {
        return checkUpdateRightNow;
    }

    public void setCheckUpdateRightNow(boolean checkUpdateRightNow) {
        this.checkUpdateRightNow = checkUpdateRightNow;
    }

    /**
     * Checks every bundle for updates after the delay, in milliseconds.
     */
    public void checkUpdate(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MRNUpdater.getInstance().checkUpdateAll();
            }
        }, delay);
    }
}
