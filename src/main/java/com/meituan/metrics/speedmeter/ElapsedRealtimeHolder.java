/*
 * Holds one shared elapsed-realtime timestamp (ms since boot), set either by sampling the system
 * clock or by passing a value in directly; whichever call runs last wins.
 */
package com.meituan.metrics.speedmeter;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ElapsedRealtimeHolder {
    public static long elapsedRealtime;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void recordElapsedRealtime() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ElapsedRealtimeHolder.changeQuickRedirect;
        // When a redirect claims this method it runs instead, and the field is left untouched.
        if (PatchProxy.isSupport(args, null, redirect, 1644079)) {
            PatchProxy.accessDispatch(args, null, redirect, 1644079);
            return;
        }
        elapsedRealtime = SystemClock.elapsedRealtime();
    }

    public static void setElapsedRealtime(long er) {
        elapsedRealtime = er;
    }
}
