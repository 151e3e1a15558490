/*
 * Gates debug logging behind a static switch that starts off. d writes to logcat under a fixed tag
 * and, when a LogHandler is set, passes the same text to it. log turns a Throwable's stack trace
 * into text and routes it through d, so it obeys the same switch. All state is static and shared
 * across the process, so setLogEnable and setLogHandler change it for every caller.
 */
package com.meituan.android.common.locate.megrez.library.utils;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MegrezLogUtils {

    /**
     * Patch hook; when PatchProxy reports support for a method, its arguments go to the patch and
     * the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MegrezLogUtils ";

    /**
     * Holds at most one handler: setting a new one replaces the previous, and null stops
     * forwarding.
     */
    private static LogHandler sLogHandler;

    private static boolean isLogEnable;
    static {
        // The defaults are applied only when no patch takes over the initializer; they equal
        // Java's own defaults for these fields.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "099ed5048c8a8fb8f72c05387792e4d9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "099ed5048c8a8fb8f72c05387792e4d9", new Class[0], Void.TYPE);
        } else {
            sLogHandler = null;
            isLogEnable = false;
        }
    }


    public static void setLogEnable(boolean logEnable) {
        // The flag is handed to PatchProxy boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(logEnable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1a2f0047dc1a7b041582790322dff1cf", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(logEnable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1a2f0047dc1a7b041582790322dff1cf", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            isLogEnable = logEnable;
        }
    }

    public static boolean isLogEnable() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "29273fe3c8f5a23713789f3ff7d1a0c1", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "29273fe3c8f5a23713789f3ff7d1a0c1", new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return isLogEnable;
        }
    }

    public static void d(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, true, "2cbffa6990931ee4e138b466deabd93b", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, true, "2cbffa6990931ee4e138b466deabd93b", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Nothing is logged or forwarded while disabled, even with a handler set; the handler
        // receives the raw content without the tag.
        if (isLogEnable) {
            Log.d(TAG, content);
            if (sLogHandler != null) {
                sLogHandler.onGotNewLog(content);
            }
        }
    }

    public static void log(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "e9f44af82b91409faab3b1941dc7750a", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "e9f44af82b91409faab3b1941dc7750a", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        // Log.getStackTraceString yields the full trace text, which d logs only while logging is
        // enabled.
        d(Log.getStackTraceString(e));
    }

    public static void setLogHandler(LogHandler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, null, changeQuickRedirect, true, "746eb3370166184db64679494dc80fdb", 4611686018427387904L, new Class[]{LogHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handler}, null, changeQuickRedirect, true, "746eb3370166184db64679494dc80fdb", new Class[]{LogHandler.class}, Void.TYPE);
        } else {
            sLogHandler = handler;
        }
    }

    /**
     * The class has no instance fields, so instances carry no state.
     */
    public MegrezLogUtils() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23a12f35d8bc36d25387b1c31948621d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23a12f35d8bc36d25387b1c31948621d", new Class[0], Void.TYPE);
        }
    }

    /**
     * Receives each message that d logs while enabled, called synchronously on the caller's thread
     * right after the logcat write.
     */
    public interface LogHandler {

        void onGotNewLog(String content);
    }



}
