/*
 * Static logging front end for the networking code, made of a level threshold and verbose, debug,
 * info, warn and error calls, each with message, tag-and-message and tag-message-throwable
 * overloads. Every method first asks PatchProxy whether the shared changeQuickRedirect hook
 * handles it, and if so dispatches the arguments there and returns. The shown bodies do nothing
 * beyond that check, so any output comes from the hook. isLoggable is the only method with its own
 * logic: it compares a level against the mutable minLevel.
 */
package com.dianping.nvnetwork.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NvLogger {
    /**
     * Redirect hook shared by every method here; each method passes it to PatchProxy together with
     * its own fixed numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Level values rise with severity, from 2 for verbose to 6 for error, so isLoggable can treat
     * any level at or above minLevel as enabled.
     */
    public static final int LEVEL_VERBOSE = 0x02;
    public static final int LEVEL_DEBUG = 0x03;
    public static final int LEVEL_INFO = 0x04;
    public static final int LEVEL_WARN = 0x05;
    public static final int LEVEL_ERROR = 0x06;

    /**
     * Threshold read by isLoggable; while it stays at Integer.MAX_VALUE, every level constant
     * falls below it, so nothing is loggable until other code lowers it.
     */
    public static int minLevel = Integer.MAX_VALUE;

    public static String TAG = "nvnetwork";

    public static void verbose(String s) {
        // Same pattern in every method: if PatchProxy reports that the hook handles this method's
        // id, the arguments go to accessDispatch and the method returns at once.
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, 13902752)) {
            PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, 13902752);
            return;
        }
    }

    public static void verbose(String tag, String s) {
        if (PatchProxy.isSupport(new Object[]{tag, s}, null, changeQuickRedirect, 14122451)) {
            PatchProxy.accessDispatch(new Object[]{tag, s}, null, changeQuickRedirect, 14122451);
            return;
        }
    }

    /**
     * Throwable overloads pack the exception into the same argument array, so a redirect receives
     * tag, message and exception in that order.
     */
    public static void verbose(String tag, String s, Throwable e) {
        if (PatchProxy.isSupport(new Object[] {tag, s, e}, null, changeQuickRedirect, 13556881)) {
            PatchProxy.accessDispatch(new Object[] {tag, s, e}, null, changeQuickRedirect, 13556881);
            return;
        }
    }

    public static void debug(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, 6709670)) {
            PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, 6709670);
            return;
        }
    }

    public static void debug(String tag, String s) {
        if (PatchProxy.isSupport(new Object[]{tag, s}, null, changeQuickRedirect, 13061906)) {
            PatchProxy.accessDispatch(new Object[]{tag, s}, null, changeQuickRedirect, 13061906);
            return;
        }
    }

    public static void debug(String tag, String s, Throwable e) {
        if (PatchProxy.isSupport(new Object[] {tag, s, e}, null, changeQuickRedirect, 4187266)) {
            PatchProxy.accessDispatch(new Object[] {tag, s, e}, null, changeQuickRedirect, 4187266);
            return;
        }
    }

    public static void info(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, 11324020)) {
            PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, 11324020);
            return;
        }
    }

    public static void info(String tag, String s) {
        if (PatchProxy.isSupport(new Object[]{tag, s}, null, changeQuickRedirect, 16369338)) {
            PatchProxy.accessDispatch(new Object[]{tag, s}, null, changeQuickRedirect, 16369338);
            return;
        }
    }

    public static void info(String tag, String s, Throwable e) {
        if (PatchProxy.isSupport(new Object[] {tag, s, e}, null, changeQuickRedirect, 13298275)) {
            PatchProxy.accessDispatch(new Object[] {tag, s, e}, null, changeQuickRedirect, 13298275);
            return;
        }
    }

    public static boolean isLoggable(int level) {
        if (PatchProxy.isSupport(new Object[]{level}, null, changeQuickRedirect, 11365086)) {
            // A redirected call supplies the answer as an Object, which is cast to Boolean and
            // unboxed; the local comparison is then skipped.
            return (Boolean) PatchProxy.accessDispatch(new Object[]{level}, null, changeQuickRedirect, 11365086);
        }
        // A level equal to minLevel passes. With minLevel set to LEVEL_INFO (4), LEVEL_DEBUG (3)
        // gives false and LEVEL_WARN (5) gives true; with the default Integer.MAX_VALUE, even
        // LEVEL_ERROR (6) gives false.
        if (level < minLevel) {
            return false;
        }
        return true;
    }

    public static void warn(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, 754805)) {
            PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, 754805);
            return;
        }
    }

    public static void warn(String tag, String s) {
        if (PatchProxy.isSupport(new Object[]{tag, s}, null, changeQuickRedirect, 11200170)) {
            PatchProxy.accessDispatch(new Object[]{tag, s}, null, changeQuickRedirect, 11200170);
            return;
        }
    }

    public static void warn(String tag, String s, Throwable e) {
        if (PatchProxy.isSupport(new Object[] {tag, s, e}, null, changeQuickRedirect, 54151)) {
            PatchProxy.accessDispatch(new Object[] {tag, s, e}, null, changeQuickRedirect, 54151);
            return;
        }
    }

    public static void error(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, 2046045)) {
            PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, 2046045);
            return;
        }
    }

    public static void error(String tag, String s) {
        if (PatchProxy.isSupport(new Object[]{tag, s}, null, changeQuickRedirect, 11858290)) {
            PatchProxy.accessDispatch(new Object[]{tag, s}, null, changeQuickRedirect, 11858290);
            return;
        }
    }

    /**
     * Like the other overloads, error output depends entirely on the redirect; without one the
     * call returns with no effect.
     */
    public static void error(String tag, String s, Throwable e) {
        if (PatchProxy.isSupport(new Object[] {tag, s, e}, null, changeQuickRedirect, 15800847)) {
            PatchProxy.accessDispatch(new Object[] {tag, s, e}, null, changeQuickRedirect, 15800847);
            return;
        }
    }
}
