package com.dianping.codelog.Utils;

import com.dianping.codelog.EventBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * All three levels only check whether the app is debuggable and write nothing.
     */
    public static void logError(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[] { tag, msg, tr }, null, changeQuickRedirect, 12481642)) {
            PatchProxy.accessDispatch(new Object[] { tag, msg, tr }, null, changeQuickRedirect, 12481642);
            return;
        }
        // The debug check is still evaluated, but nothing is logged
        AppInfoUtils.isDebuggable(EventBus.getContext());
    }
    
    public static void logInfo(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[] { tag, msg }, null, changeQuickRedirect, 5153799)) {
            PatchProxy.accessDispatch(new Object[] { tag, msg }, null, changeQuickRedirect, 5153799);
            return;
        }
        // The debug check is still evaluated, but nothing is logged
        AppInfoUtils.isDebuggable(EventBus.getContext());
    }
    
    public static void logDebug(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[] { tag, msg }, null, changeQuickRedirect, 13796359)) {
            PatchProxy.accessDispatch(new Object[] { tag, msg }, null, changeQuickRedirect, 13796359);
            return;
        }
        // The debug check is still evaluated, but nothing is logged
        AppInfoUtils.isDebuggable(EventBus.getContext());
    }
}
