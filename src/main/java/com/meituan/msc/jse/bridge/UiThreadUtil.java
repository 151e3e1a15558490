/*
 * Gives static helpers that test whether the caller is on the main thread and that post work to
 * it. All posts go through one handler on the main looper, made on first use.
 */
package com.meituan.msc.jse.bridge;

import android.os.Handler;
import android.os.Looper;

import com.meituan.msc.modules.reporter.ReporterLogger;

/**
 * Checks for and posts to the main (UI) thread.
 */
public class UiThreadUtil {
    private static final String TAG = "UiThreadUtil";
    /**
     * Volatile so that the double-checked creation in getMainHandler publishes a fully built
     * handler to every thread; once made, it is kept.
     */
    private static volatile Handler sMainHandler;

    private static Handler getMainHandler() {
        if (sMainHandler == null) {
            synchronized (UiThreadUtil.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    public static boolean isOnUiThread() {
        // Compares threads rather than loopers, so this is true only on the main thread itself.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void assertOnUiThread() {
        if (!isOnUiThread()) {
            throw new AssertionError("Expected to run on UI thread!");
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayInMs) {
        // The delay is counted in milliseconds from now. Like every method here, the runnable is
        // posted and never run inline, even when called on the main thread.
        getMainHandler().postDelayed(runnable, delayInMs);
    }

    /**
     * Posts the runnable to the UI thread; an exception it throws there is logged instead of
     * taking the process down.
     */
    public static void runOnUiThreadSafe(final Runnable runnable) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    ReporterLogger.logError(TAG, e, "[runOnUiThreadSafe]");
                }
            }
        });
    }
}
