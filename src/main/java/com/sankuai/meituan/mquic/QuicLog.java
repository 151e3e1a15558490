/*
 * Formats QUIC networking log lines and sends them to the console log and, for warnings, to Logan
 * under record type 44. Each method first lets PatchProxy dispatch a registered replacement and
 * returns early when it does. logInfo and logDebug check the shared static enabled flag, which
 * starts false; logWarn ignores that flag. Tags get a prefix from withPrefix, and messages get a
 * thread id from withProcessId or withThreadId.
 */
package com.sankuai.meituan.mquic;

import com.dianping.networklog.Logan;
import com.dianping.nvtunnelkit.logger.ConsoleLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuicLog {
    public static final int LOG_TYPE = 44;
    /**
     * Gates only logInfo and logDebug; false until some caller sets it, so both stay silent by
     * default.
     */
    public static boolean enabled;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logInfo(String msg){
        Object[] args = {msg};
        ChangeQuickRedirect changeQuickRedirect = QuicLog.changeQuickRedirect;
        // When a replacement is registered, it handles the call and the body below is skipped.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15462323)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15462323);
            return;
        }
        if (!enabled){
            return;
        }

        final String tag = "QUIC-NET";
        // Uses a fixed tag instead of withPrefix, so msg "up" becomes "[nTid: 1234]: up" under
        // QUIC-NET.
        ConsoleLog.info(tag, withProcessId(msg));
    }

    public static void logDebug(final String tag, final String msg){
        Object[] args = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect = QuicLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12218682)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12218682);
            return;
        }
        if (!enabled){
            return;
        }

        ConsoleLog.debug(withPrefix(tag),msg);
    }

    public static void logWarn(String tag, String msg){
        Object[] args = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect = QuicLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3963999)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3963999);
            return;
        }
        try {
            String fullTag = withPrefix(tag);
            // The console copy is written only when ConsoleLog.isEnabled() is true, but the Logan
            // record is written regardless.
            if(ConsoleLog.isEnabled()){
                ConsoleLog.debug(fullTag, msg);
            }

            // Example: tag "conn" and msg "lost" give "QUIC/conn [tid: 7] --> lost".
            Logan.w(String.format("%s %s", fullTag, withThreadId(msg)), LOG_TYPE);
        } catch(Exception e) {

        }
    }


    public static String withPrefix(String tag){
        Object[] args = {tag};
        ChangeQuickRedirect changeQuickRedirect = QuicLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13753321)) {
            // The patched result is returned in place of the computed string.
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13753321);
        }
        return "QUIC/" + tag;
    }

    public static String withProcessId(String msg) {
        Object[] args = {msg};
        ChangeQuickRedirect changeQuickRedirect = QuicLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7488543)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7488543);
        }
        // Takes the id from Process.myTid(), which is not the Java Thread id that withThreadId
        // uses.
        return "[" + "nTid: " + android.os.Process.myTid() + "]" + ": " + msg;

    }

    public static String withThreadId(String msg) {
        Object[] args = {msg};
        ChangeQuickRedirect changeQuickRedirect = QuicLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7989294)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7989294);
        }
        return "[" + "tid: " + Thread.currentThread().getId() + "]" + " --> " + msg;
    }
}
