/*
 * Tracks the app start as a timestamp on the elapsed-realtime clock, so that startup durations can
 * be measured from it. Zero means unset: the first read fills in the process start from TimeUtil
 * and, if no app start was recorded, uses that process start as the app start. recordAppStart only
 * ever moves the app start earlier, so the earliest reported moment wins.
 */
package com.meituan.msc.modules.reporter.preformance;

import android.os.SystemClock;

import com.meituan.metrics.util.TimeUtil;
import com.meituan.msc.common.utils.TimestampUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StartupTimeTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Elapsed-realtime milliseconds; 0 until it is recorded or lazily defaulted.
     */
    public static long appStartMillis;
    public static long processStartMillis;

    public static void ensureStartTimesInitialized() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13803092)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13803092);
            return;
        }
        if (processStartMillis == 0) {
            processStartMillis = TimeUtil.processStartElapsedTimeMillis();
        }
        if (appStartMillis == 0) {
            // Falls back to the process start only when recordAppStart has not stored a value yet.
            appStartMillis = processStartMillis;
        }
    }

    public static long getAppStartMillis() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4516857)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4516857)).longValue();
        }
        ensureStartTimesInitialized();
        return appStartMillis;
    }

    public static long getAppStartTimeFormatted() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12847719)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12847719)).longValue();
        }
        ensureStartTimesInitialized();
        // Returns a long wall-clock time converted from the elapsed value, not a formatted string.
        return TimestampUtils.elapsedToWallTime(appStartMillis);
    }

    public static long getElapsedSinceAppStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15294837)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15294837)).longValue();
        }
        ensureStartTimesInitialized();
        // For example, an app start of 1000 and elapsedRealtime of 3500 gives 2500.
        return SystemClock.elapsedRealtime() - appStartMillis;
    }

    /**
     * The argument must be on the elapsed-realtime clock, because it is compared with the stored
     * value and later subtracted from elapsedRealtime.
     */
    public static void recordAppStart(long appStartTime) {
        Object[] objArr = {new Long(appStartTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10681283)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10681283);
        } else if (appStartMillis == 0 || appStartMillis > appStartTime) {
            appStartMillis = appStartTime;
        }
    }
}
