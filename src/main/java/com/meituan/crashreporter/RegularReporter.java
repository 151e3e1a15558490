package com.meituan.crashreporter;

import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.snare.SnareManager;

/**
 * Sends the waiting crash records now and then again every interval, on its own thread.
 */
public class RegularReporter {

    public static final long INTERVAL = 5 * 60 * 1000L;

    private static final RegularReporter INSTANCE = new RegularReporter();

    private Handler handler;

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            SnareManager.getInstance().report();
            synchronized (RegularReporter.this) {
                if (handler != null) {
                    handler.postDelayed(this, INTERVAL);
                }
            }
        }
    };

    public static RegularReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Starts once; later calls do nothing.
     */
    public synchronized void startReportRegular() {
        if (handler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("crash-regular-report");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(reportTask);
    }

    public synchronized void stopReportRegular() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(reportTask);
        handler.getLooper().quit();
        handler = null;
    }
}
