/*
 * Thin logging helpers that write warnings into Logan at LOG_LEVEL. logError and logWarn build a
 * "msg : args" line with joinArgs, logError adding the throwable's stack trace, and both catch
 * every Throwable raised while logging so a logging failure does not reach the caller.
 * logWithLevel leaves the formatting of its parts to LogUtils.formatLogMessage.
 */
package com.meituan.android.mrn.utils;

import android.support.annotation.Nullable;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MRNLogger {
    public static final int LOG_LEVEL = 33;
    public static final String LOG_TAG = "MRNLogan";

    public static boolean debugEnabled = false;
    // Robust 热修复入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 错误日志
     *
     * @param msg   错误信息
     * @param t     异常
     * @param other 其它参数
     */
    @Deprecated
    public static void logError(String msg, Throwable t, Object... other) {
        Object[] patchArgs = {msg, t, other};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 11850889)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 11850889);
            return;
        }
        try {
            String otherStr = joinArgs(other);
            String message = msg + " : " + otherStr;
            // The stack trace follows on the next line after a CRLF; e.g. msg "load" with other
            // {"a", 1} writes "load : a 1" and then the trace.
            Logan.w(message + "\r\n" + Log.getStackTraceString(t), LOG_LEVEL);
            if (debugEnabled) {
                new StringBuilder().append(msg).append(" : ").append(otherStr);
            }
        } catch (Throwable throwable) {
        }
    }

    @Deprecated
    public static void logWarn(String msg, Object... other) {
        Object[] patchArgs = {msg, other};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 9102924)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 9102924);
            return;
        }
        try {
            String otherStr = joinArgs(other);
            String message = msg + " : " + otherStr;
            Logan.w(message, LOG_LEVEL);
            if (debugEnabled) {
                new StringBuilder().append(msg).append(" : ").append(otherStr);
            }
        } catch (Throwable throwable) {
        }
    }


    public static String joinArgs(Object... args) {
        Object[] patchArgs = {args};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 9211982)) {
            return (String) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 9211982);
        }
        // A null array yields the literal "null" while an empty one yields "". Elements are joined
        // by single spaces and printed as StringBuilder.append(Object) prints them, so ("a", null,
        // 2) gives "a null 2".
        if (args == null) {
            return "null";
        }
        int i = 0, len = args.length;
        if (len == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(args[i]);
        for (i = 1; i < len; i++) {
            sb.append(" ").append(args[i]);
        }
        return sb.toString();
    }

    public static void logWithLevel(int priority, @Nullable String message, @Nullable String exceptionStack, @Nullable Throwable throwable) {
        Object[] patchArgs = {Integer.valueOf(priority), message, exceptionStack, throwable};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 5112320)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 5112320);
            return;
        }
        // The message, stack text and throwable are combined by LogUtils.formatLogMessage into one
        // entry written at LOG_LEVEL, as in the other methods.
        Logan.w(LogUtils.formatLogMessage(message, exceptionStack, throwable), LOG_LEVEL);
    }
}
