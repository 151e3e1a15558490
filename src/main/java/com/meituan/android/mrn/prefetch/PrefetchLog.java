/*
 * Static logging helpers for the prefetch code, each prefixing messages with "MRN_PN - ". Info
 * messages and throwables go to CodeLog, while warnings go to the prefetch manager's log and to
 * Logan. isDebugEnabled reads urlProcessEnabled from the PrefetchManager2 singleton, and in the
 * shown code it only controls whether a throwable's stack trace is printed.
 */
package com.meituan.android.mrn.prefetch;

import com.dianping.codelog.CodeLog;
import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrefetchLog {
    private static final String LOG_PREFIX = "MRN_PN - ";
    private static final String TAG = "PrefetchLog";
    public static ChangeQuickRedirect changeQuickRedirect;

    private static boolean isDebugEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 591531)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 591531);
        }
        // This touches the PrefetchManager2 singleton, so every throwable logged with a non-null
        // argument goes through it.
        return PrefetchManager2.getInstance().urlProcessEnabled;
    }

    public static void logInfo(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 13085584)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, 13085584);
            return;
        }
        msg = LOG_PREFIX + msg;
        if (isDebugEnabled()) {
        }
        CodeLog.log(PrefetchLog.class, TAG, msg);
    }

    public static void logThrowable(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, 1429372)) {
            PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, 1429372);
            return;
        }
        // A null throwable is logged as the placeholder "空"; a non-null one with no message
        // formats as "null".
        String expitonStr = "空";
        if (t != null) {
            expitonStr = t.getMessage();
        }
        CodeLog.log(PrefetchLog.class, TAG, String.format(LOG_PREFIX + "throwable:%s ", expitonStr));
        // The stack trace is printed only when a throwable is present and debug is enabled; the
        // CodeLog line above is written either way.
        if (t != null && isDebugEnabled()) {
            t.printStackTrace();
        }
    }

    public static void logWarn(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 5543587)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, 5543587);
            return;
        }
        msg = LOG_PREFIX + msg;
        if (isDebugEnabled()) {
        }
        PrefetchManagerProvider.getInstance().log(msg);
        Logan.w(msg, 2);
    }
}
