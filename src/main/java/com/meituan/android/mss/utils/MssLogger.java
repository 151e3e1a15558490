/*
 * Writes SDK log lines to Logan under the single tag MSS and keeps a static debug flag that other
 * code can toggle. logWarn is the common sink: log forwards to it. logException builds its own
 * text from a message and a stack trace, then writes it both to Logan and to standard error.
 */
package com.meituan.android.mss.utils;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The type Mss logger.
 */
public class MssLogger {

    public static final String TAG = "MSS";
    /**
     * Passed as the tag list on every Logan write, so all entries from this class share one tag.
     */
    public static final String[] TAGS = {TAG};
    public static boolean debugEnabled = false;

    public static void logDebug(String tag, String content) {
        if (PatchProxy.isSupport(new Object[]{tag, content}, null, changeQuickRedirect, 1838358)) {
            PatchProxy.accessDispatch(new Object[]{tag, content}, null, changeQuickRedirect, 1838358);
            return;
        }
        if (debugEnabled) {
            String.format("%s %s", tag, content);
        }
    }

    public static void logException(String content, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{content, e}, null, changeQuickRedirect, 3136161)) {
            PatchProxy.accessDispatch(new Object[]{content, e}, null, changeQuickRedirect, 3136161);
            return;
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println(content);
        // The message line and the full stack trace go into one string so that they land in Logan
        // as a single entry; e must not be null.
        e.printStackTrace(printWriter);

        Logan.w(writer.toString(), 3, TAGS);
        e.printStackTrace();
    }

    public static void logWarn(String tag, String content) {
        if (PatchProxy.isSupport(new Object[]{tag, content}, null, changeQuickRedirect, 3281094)) {
            PatchProxy.accessDispatch(new Object[]{tag, content}, null, changeQuickRedirect, 3281094);
            return;
        }
        if (debugEnabled) {
            String.format("%s %s", tag, content);
        }
        // Prefixes the caller's tag with MSS, so tag FileUtils and content x become "MSS_FileUtils
        // x"; this write happens whatever debugEnabled holds.
        Logan.w(String.format("%s_%s %s", TAG, tag, content), 3, TAGS);
    }

    /**
     * 只会输出到logan，不会刷到控制台
     */
    @Deprecated
    public static void log(String tag, String content) {
        if (PatchProxy.isSupport(new Object[]{tag, content}, null, changeQuickRedirect, 4702561)) {
            PatchProxy.accessDispatch(new Object[]{tag, content}, null, changeQuickRedirect, 4702561);
            return;
        }
        logWarn(tag, content);
    }

    /**
     * Is debug enabled boolean.
     *
     * @return the boolean
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Sets debug enabled.
     *
     * @param debugEnabled the debug enabled
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        // The flag is static, so changing it affects every caller of this class in the process.
        MssLogger.debugEnabled = debugEnabled;
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
