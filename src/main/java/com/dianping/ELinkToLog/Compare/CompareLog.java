/*
 * Sends compare-flow exceptions to CodeLogger: logThrowable writes the message under LOG_TAG with
 * LOG_PREFIX, and prints the stack trace only when isDebugEnabled reports debug mode, which it
 * reads from DebugConfig.
 */
package com.dianping.ELinkToLog.Compare;

import com.dianping.codelog.CodeLogger;
import com.meituan.android.mrn.debug.DebugConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 比较流程的日志工具
 */
public class CompareLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String LOG_PREFIX = "Elink - Compare - ";
    public static final String LOG_TAG = "ELink_Compare_Log";

    /**
     * 处理异常
     *
     * @param t 异常
     */
    public static void logThrowable(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, 4353329)) {
            PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, 4353329);
            return;
        }
        // A null throwable is logged with the placeholder "空" and has no stack trace to print.
        String msg = t == null ? "空" : t.getMessage();
        CodeLogger.log(CompareLog.class, LOG_TAG, String.format(LOG_PREFIX + "throwable:%s ", msg));

        if (t != null && isDebugEnabled()) {
            t.printStackTrace();
        }
    }

    /**
     * 调试日志入口，当前只检查调试开关，不输出内容
     *
     * @param msg 日志
     */
    public static void logMessage(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 7874840)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, 7874840);
            return;
        }
        isDebugEnabled();
    }

    /**
     * Depends only on DebugConfig.isDebugMode, so it changes whenever that setting changes.
     */
    public static boolean isDebugEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5530011)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5530011);
        }
        /**
         * 是否启用Debug功能
         */
        return DebugConfig.isDebugMode();
    }
}
