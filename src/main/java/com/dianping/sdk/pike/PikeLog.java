/*
 * Formats Pike log lines tagged "PikeLive/<module>" and writes warnings to Logan, including
 * stack-trace text for throwables. Every method first asks PatchProxy whether a replacement is
 * registered under its own numeric id; if so it hands its arguments to accessDispatch and returns
 * that result instead of running its body. Debug output is gated by the PikeConfig singleton,
 * while the warn methods reach Logan.w regardless of that flag.
 */
package com.dianping.sdk.pike;

import com.dianping.networklog.Logan;
import com.dianping.sdk.pike.util.PikeConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class PikeLog {

    /**
     * Prefix for every formatted line, joined to the module or message with a slash.
     */
    public static final String TAG = "PikeLive";
    /**
     * Shared static hook read by each method's PatchProxy check; while it finds no replacement,
     * the method bodies run normally.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logDebug(String module, String... logs) {
        Object[] args = {module, logs};
        ChangeQuickRedirect changeQuickRedirect = PikeLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5774295)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5774295);
            return;
        }
        // Returns early unless debug logging is enabled in PikeConfig, so no formatting work is
        // done otherwise.
        if (!PikeConfig.getInstance().isDebugLogEnabled()) {
            return;
        }
        StringBuilder s = new StringBuilder();
        int len = logs.length;
        // Each fragment is followed by a space, so {"a", "b"} becomes "a b ".
        for (int i = 0; i < len; i++) {
            s.append(logs[i] + " ");
        }
        String.format("%s/%s", PikeLog.TAG, module);
    }

    public static void logWarn(String msg, String debugMsg) {
        Object[] args = {msg, debugMsg};
        ChangeQuickRedirect changeQuickRedirect = PikeLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9522844)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9522844);
            return;
        }
        String.format("%s/%s", PikeLog.TAG, msg);
        // For msg "connect" and debugMsg "timeout", the line written is "PikeLive/connect
        // timeout".
        Logan.w(String.format("%s/%s %s", PikeLog.TAG, msg, debugMsg), 11);
    }

    /**
     * Same Logan output as logWarn; the only difference is the debug-flag check before it.
     */
    public static void logWarnVerbose(String msg, String debugMsg) {
        Object[] args = {msg, debugMsg};
        ChangeQuickRedirect changeQuickRedirect = PikeLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11729099)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11729099);
            return;
        }
        if (PikeConfig.getInstance().isDebugLogEnabled()) {
            String.format("%s/%s", PikeLog.TAG, msg);
        }
        Logan.w(String.format("%s/%s %s", PikeLog.TAG, msg, debugMsg), 11);
    }

    public static void logWarnWithThrowable(String msg, String debugMsg, Throwable throwable) {
        Object[] args = {msg, debugMsg, throwable};
        ChangeQuickRedirect changeQuickRedirect = PikeLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4506724)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4506724);
            return;
        }
        if (PikeConfig.getInstance().isDebugLogEnabled()) {
            String.format("%s/%s", PikeLog.TAG, msg);
        }
        // A null throwable yields an empty trace, so the line ends with "ex: ".
        Logan.w(String.format("%s/%s %s, ex: %s", PikeLog.TAG, msg, debugMsg, throwableToString(throwable)), 11);
    }

    /**
     * 获取Throwable的堆栈的字符串表达形式
     */
    public static String throwableToString(Throwable throwable) {
        Object[] args = {throwable};
        ChangeQuickRedirect changeQuickRedirect = PikeLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14228999)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14228999);
        }
        // Delegates to toStackTraceString, which handles a null throwable itself.
        return toStackTraceString(throwable);
    }

    /**
     * 转换异常堆栈StackTrace为字符串
     *
     * @param e 异常对象
     * @return 堆栈异常信息字符串
     */
    public static String toStackTraceString(Throwable e) {
        Object[] args = {e};
        ChangeQuickRedirect changeQuickRedirect = PikeLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 881023)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 881023);
        }

        //异常对象为空
        if (null == e) {
            return "";
        }

        String trace = "";
        PrintWriter pw = null;
        // StringWriter buffers in memory, so the trace text can be read back after printing.
        StringWriter writer = new StringWriter();

        try {
            pw = new PrintWriter(writer);
            e.printStackTrace(pw);
            // Flushes before reading so that all printed text is in the writer.
            pw.flush();
            trace = writer.toString();
        } catch (Throwable th) {
            // Any failure while printing yields an empty string rather than propagating out of the
            // logging call.
            trace = "";
        } finally {
            if (null != pw) {
                pw.close();
            }
        }

        return trace;
    }

}
