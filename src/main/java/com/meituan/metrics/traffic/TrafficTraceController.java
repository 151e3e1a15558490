/*
 * Measures how many bytes this app's uid sends and receives over a window, using Android's per-uid
 * counters: setTraceEnabled opens the window by taking start counts and closes it by taking end
 * counts, saveTrace writes the window's size to private preferences, and cleanResetTrace starts a
 * new window from the current counts. The synchronized methods keep the four counters consistent
 * with each other.
 */
package com.meituan.metrics.traffic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLogger;

/**
 * Switch for the detailed background traffic trace: while it is on, the bytes this app sends and
 * receives are counted from the moment it was turned on; saveTrace() keeps the counted window in
 * the trace preferences, cleanResetTrace() drops it.
 */
public class TrafficTraceController {

    public static final String TAG = "TrafficTraceController";
    public static final String PREFS_NAME = "metrics_traffic_trace";
    public static final String KEY_ENABLED = "trace_enabled";
    public static final String KEY_TX = "trace_tx";
    public static final String KEY_RX = "trace_rx";
    public static final String KEY_SAVE_TIME = "trace_save_time";

    public static final TrafficTraceController INSTANCE = new TrafficTraceController();

    /**
     * Volatile so it can be read without the lock; the four counters below are changed only inside
     * synchronized methods.
     */
    public volatile boolean traceEnabled;
    public long startTx;
    public long startRx;
    public long endTx;
    public long endRx;

    public static TrafficTraceController getInstance() {
        return INSTANCE;
    }

    public synchronized void setTraceEnabled(boolean enabled) {
        // In this method only an off-to-on change resets the window; turning on again while
        // already on keeps the running start counts.
        if (enabled && !traceEnabled) {
            startTx = uidTxBytes();
            startRx = uidRxBytes();
            endTx = startTx;
            endRx = startRx;
        } else if (!enabled && traceEnabled) {
            endTx = uidTxBytes();
            endRx = uidRxBytes();
        }
        traceEnabled = enabled;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // The enabled flag is stored on every call, even when it did not change; without a
            // context it is not stored.
            prefs.edit().putBoolean(KEY_ENABLED, enabled).apply();
        }
        XLogger.debug(TAG, "trace enabled: " + enabled);
    }

    public synchronized void saveTrace() {
        if (traceEnabled) {
            endTx = uidTxBytes();
            endRx = uidRxBytes();
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        // Negative differences are clamped to zero; e.g. a start of 5000 and an end of 7400 store
        // 2400.
        prefs.edit()
                .putLong(KEY_TX, Math.max(0, endTx - startTx))
                .putLong(KEY_RX, Math.max(0, endRx - startRx))
                .putLong(KEY_SAVE_TIME, System.currentTimeMillis())
                .apply();
    }

    public synchronized void cleanResetTrace() {
        startTx = uidTxBytes();
        startRx = uidRxBytes();
        endTx = startTx;
        endRx = startRx;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(KEY_TX).remove(KEY_RX).remove(KEY_SAVE_TIME).apply();
        }
    }

    public SharedPreferences prefs() {
        Context context = ContextProvider.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long uidTxBytes() {
        // The fully qualified name is needed because this package has its own TrafficStats class;
        // the platform returns a negative value when counts are unsupported, which is read as
        // zero.
        return Math.max(0, android.net.TrafficStats.getUidTxBytes(Process.myUid()));
    }

    public static long uidRxBytes() {
        return Math.max(0, android.net.TrafficStats.getUidRxBytes(Process.myUid()));
    }
}
