/*
 * Routes every log message from the network package to Logger under a single "network" tag, with
 * one static method per level. Messages are format strings with arguments, as in
 * checkNetworkState's "%d". Like the manager, each method defers to PatchProxy when it reports
 * support.
 */
package com.sankuai.xm.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.Logger;

public class NetLog {
    /**
     * This tag is passed to Logger on every call, so all of this package's output can be filtered
     * by it.
     */
    public static final String TAG = "network";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void info(String arg, Object... args) {
        if (PatchProxy.isSupport(new Object[]{arg, args}, null, changeQuickRedirect, 691331)) {
            PatchProxy.accessDispatch(new Object[]{arg, args}, null, changeQuickRedirect, 691331);
            return;
        }
        Logger.info(TAG, arg, args);
    }

    public static void error(String arg, Object... args) {
        if (PatchProxy.isSupport(new Object[]{arg, args}, null, changeQuickRedirect, 10269156)) {
            PatchProxy.accessDispatch(new Object[]{arg, args}, null, changeQuickRedirect, 10269156);
            return;
        }
        Logger.error(TAG, arg, args);
    }

    /**
     * This overload logs only the throwable. The next one adds a formatted message alongside it.
     */
    public static void exception(Throwable ex) {
        if (PatchProxy.isSupport(new Object[]{ex}, null, changeQuickRedirect, 8783142)) {
            PatchProxy.accessDispatch(new Object[]{ex}, null, changeQuickRedirect, 8783142);
            return;
        }
        Logger.exception(TAG, ex);
    }

    public static void exception(Throwable ex, String arg, Object... args) {
        if (PatchProxy.isSupport(new Object[]{ex, arg, args}, null, changeQuickRedirect, 11516160)) {
            PatchProxy.accessDispatch(new Object[]{ex, arg, args}, null, changeQuickRedirect, 11516160);
            return;
        }
        Logger.exception(TAG, ex, arg, args);
    }

    public static void warn(String arg, Object... args) {
        if (PatchProxy.isSupport(new Object[]{arg, args}, null, changeQuickRedirect, 8010551)) {
            PatchProxy.accessDispatch(new Object[]{arg, args}, null, changeQuickRedirect, 8010551);
            return;
        }
        Logger.warn(TAG, arg, args);
    }

    public static void debug(String arg, Object... args) {
        if (PatchProxy.isSupport(new Object[]{arg, args}, null, changeQuickRedirect, 6841101)) {
            PatchProxy.accessDispatch(new Object[]{arg, args}, null, changeQuickRedirect, 6841101);
            return;
        }
        Logger.debug(TAG, arg, args);
    }
}
