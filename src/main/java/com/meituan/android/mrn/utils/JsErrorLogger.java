/*
 * Holds process-wide switches and text for tracing JavaScript errors. Callers set enabled,
 * mapiInfo and cfInfo, getDebugInfo joins them into one summary string, and logJsError passes each
 * error to FLog.J with instanceId in the tag and the current enabled flag at the front of the
 * content.
 */
package com.meituan.android.mrn.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 跟踪js错误调试工具
 */
public class JsErrorLogger {
    /**
     * Hash of a fresh Object, fixed when the class loads, so every entry from one process shares
     * the same prefix.
     */
    public static final int instanceId = new Object().hashCode();
    public static volatile boolean enabled;
    public static volatile String mapiInfo = "", cfInfo = "";
    // Robust 热修复入口
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getDebugInfo() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 1305588)) {
            return (String) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 1305588);
        }
        // e.g. enabled true with both infos empty gives "set:true|mapi=|cf=".
        return "set:" + enabled + "|mapi=" + mapiInfo + "|cf=" + cfInfo;
    }

    public static void logJsError(String title, String content) {
        Object[] patchArgs = {title, content};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 8215415)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 8215415);
            return;
        }
        com.facebook.common.logging.FLog.J(instanceId + ":JSERROR:" + title, "set=" + JsErrorLogger.enabled + ";" + content);
    }
}
