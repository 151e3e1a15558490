/*
 * Turns a QcscException or a stack trace into a one-string summary and forwards log events to
 * SnifferReporter, always under QcscKeys.qcscTag. Each logging method picks one SnifferReporter
 * call, normal, error, errorWithTime, errorWithExtra, errorWithLog or errorWithLogAndTime, and
 * passes its arguments through. The reportError, reportSuccess, logFailure, logSuccess, logError
 * and d wrappers near the end all land in logErrorMessage for failures or logMessage for passes.
 * These wrappers and the formatError overload for QcsNetworkException have no PatchProxy check, so
 * they always run their own body.
 */
package com.meituan.android.qcsc.business.util;

import android.support.annotation.NonNull;

import com.meituan.android.common.sniffer.SnifferReporter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.converter.QcscException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 日志 log 帮助类
 */
public class QcscLogUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Labels sit directly against the previous value with no separator, so code 5 with msg "x"
     * begins "code:5msg:x"; a null field prints as "null". A null error gives null, not an empty
     * string.
     */
    public static String formatError(QcscException error) {

        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, 13086144)) {
            return (String) PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, 13086144);
        }
        if (error == null) {
            return null;
        } else {
            return "code:"
                    + error.code
                    + "msg:" + error.msg
                    + "errorMsg:" + error.errorMsg
                    + "errorData:" + error.errorData
                    + "cause:" + error.getCause()
                    ;
        }
    }

    /**
     * Only the frames are written, one per line each ending in "\n"; the exception type, message
     * and any cause are left out. A null throwable or an empty trace gives null, and null frames
     * are skipped.
     */
    public static String stackTraceToString(Throwable throwable) {

        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, 6494280)) {
            return (String) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, 6494280);
        }

        if (throwable == null) {
            return null;
        }

        StackTraceElement[] stackTraceElementArray = throwable.getStackTrace();
        if (stackTraceElementArray == null || stackTraceElementArray.length <= 0) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < stackTraceElementArray.length; i++) {
            if (stackTraceElementArray[i] != null) {
                stringBuilder
                        .append(stackTraceElementArray[i].toString())
                        .append("\n");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Captures the calling thread's own trace; unlike stackTraceToString, an empty trace yields a
     * fixed text instead of null.
     */
    public static String currentStackTrace() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13657579)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13657579);
        }

        StackTraceElement[] stackTraceElementArray = Thread.currentThread().getStackTrace();
        if (stackTraceElementArray == null || stackTraceElementArray.length <= 0) {
            return "no currentThread stackTrace";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < stackTraceElementArray.length; i++) {
            if (stackTraceElementArray[i] != null) {
                stringBuilder
                        .append(stackTraceElementArray[i].toString())
                        .append("\n");
            }
        }

        return stringBuilder.toString();
    }

    public static void logMessage(String judas, String msg) {

        if (PatchProxy.isSupport(new Object[]{judas, msg}, null, changeQuickRedirect, 8385470)) {
            PatchProxy.accessDispatch(new Object[]{judas, msg}, null, changeQuickRedirect, 8385470);
            return;
        }
        // The only method here that reports at normal level; every other logging path uses an
        // error-level call.
        SnifferReporter.normal(QcscKeys.qcscTag, judas, msg);
    }

    /**
     * @deprecated 请使用logTimedEvent
     */
    @Deprecated
    public static void logTimedMessage(String judas, String msg, long aliveTime) {

        if (PatchProxy.isSupport(new Object[]{judas, msg, new Long(aliveTime)}, null, changeQuickRedirect, 11966052)) {
            PatchProxy.accessDispatch(new Object[]{judas, msg, new Long(aliveTime)}, null, changeQuickRedirect, 11966052);
            return;
        }
        // Forwards with an empty tag and a null map, so this ends up in
        // SnifferReporter.errorWithTime with aliveTime as the time.
        logTimedEvent(judas, msg, "", aliveTime, null);
    }

    /**
     * @param judas tag,不能为空
     * @param msg   消息内容
     * @param tag   异常模块,可以为空
     */
    public static void logErrorMessage(@NonNull String judas, String msg, String tag) {

        if (PatchProxy.isSupport(new Object[]{judas, msg, tag}, null, changeQuickRedirect, 9405569)) {
            PatchProxy.accessDispatch(new Object[]{judas, msg, tag}, null, changeQuickRedirect, 9405569);
            return;
        }
        // judas must not be null, per its annotation; tag may be null and is passed through as is.
        SnifferReporter.error(QcscKeys.qcscTag, judas, msg, tag);
    }

    /**
     * @param judas 事件标记
     * @param msg   事件的具体内容
     * @param tag   日志的描述
     * @param time  事件的耗时
     * @param map   日志事件的内容记录
     */
    public static void logTimedEvent(@NonNull String judas, String msg, String tag, long time, Map<String, String> map) {

        if (PatchProxy.isSupport(new Object[]{judas, msg, tag, new Long(time), map}, null, changeQuickRedirect, 9472535)) {
            PatchProxy.accessDispatch(new Object[]{judas, msg, tag, new Long(time), map}, null, changeQuickRedirect, 9472535);
            return;
        }
        // time is the duration of the event and map carries extra fields; both go straight to
        // errorWithTime.
        SnifferReporter.errorWithTime(QcscKeys.qcscTag, judas, msg, tag, time, map);
    }

    public static void logEventWithMap(@NonNull String judas, String msg, String tag, Map<String, String> values) {

        if (PatchProxy.isSupport(new Object[]{judas, msg, tag, values}, null, changeQuickRedirect, 11987612)) {
            PatchProxy.accessDispatch(new Object[]{judas, msg, tag, values}, null, changeQuickRedirect, 11987612);
            return;
        }
        // Like logTimedEvent but with no time, sending the map through errorWithExtra.
        SnifferReporter.errorWithExtra(QcscKeys.qcscTag, judas, msg, tag, values);
    }

    @Deprecated
    public static void logLegacy(String judas, String msg) {

        if (PatchProxy.isSupport(new Object[]{judas, msg}, null, changeQuickRedirect, 16140558)) {
            PatchProxy.accessDispatch(new Object[]{judas, msg}, null, changeQuickRedirect, 16140558);
            return;
        }
        // Leaves both trailing arguments null; logLegacyWithValue fills the fourth, and
        // logWithExtra fills the fourth and fifth.
        SnifferReporter.errorWithLog(QcscKeys.qcscTag, judas, msg, null, null);
    }

    @Deprecated
    public static void logLegacyWithValue(String judas, String msg, String val) {

        if (PatchProxy.isSupport(new Object[]{judas, msg, val}, null, changeQuickRedirect, 4170901)) {
            PatchProxy.accessDispatch(new Object[]{judas, msg, val}, null, changeQuickRedirect, 4170901);
            return;
        }
        // val goes in the same slot that logWithExtra fills with tag.
        SnifferReporter.errorWithLog(QcscKeys.qcscTag, judas, msg, val, null);
    }

    public static void logWithExtra(String judas, String msg, String tag, String val) {

        if (PatchProxy.isSupport(new Object[]{judas, msg, tag, val}, null, changeQuickRedirect, 3505126)) {
            PatchProxy.accessDispatch(new Object[]{judas, msg, tag, val}, null, changeQuickRedirect, 3505126);
            return;
        }
        SnifferReporter.errorWithLog(QcscKeys.qcscTag, judas, msg, tag, val);
    }

    public static void logTimedWithExtra(String judas, String msg, String tag, String val, long aliveTime) {
        if (PatchProxy.isSupport(new Object[]{judas, msg, tag, val, new Long(aliveTime)}, null, changeQuickRedirect, 2182765)) {
            PatchProxy.accessDispatch(new Object[]{judas, msg, tag, val, new Long(aliveTime)}, null, changeQuickRedirect, 2182765);
            return;
        }
        // Same arguments as logWithExtra plus aliveTime, sent through errorWithLogAndTime.
        SnifferReporter.errorWithLogAndTime(QcscKeys.qcscTag, judas, msg, tag, val, aliveTime);
    }

    /**
     * A failed check of a module: the check type, what failed and the details.
     */
    public static void reportError(String module, String type, String describe, String extra) {
        // module becomes the tag argument and type the judas; with extra null the message is
        // describe alone, otherwise the two are joined by one space, so describe "timeout" and
        // extra "3s" give "timeout 3s".
        logErrorMessage(type, extra == null ? describe : describe + " " + extra, module);
    }

    /**
     * A passed check of a module.
     */
    public static void reportSuccess(String module, String type) {
        // Here module is passed as judas and type as msg, the reverse of how reportError places
        // type.
        logMessage(module, type);
    }

    /**
     * A failed check of a module with no further details.
     */
    public static void logFailure(String module, String type, String describe) {
        // Passes null extra, so the logged message is describe with nothing appended.
        reportError(module, type, describe, null);
    }

    /**
     * Same as {@link #reportSuccess}.
     */
    public static void logSuccess(String module, String type) {
        reportSuccess(module, type);
    }

    /**
     * Same as {@link #reportError}.
     */
    public static void logError(String module, String type, String describe, String extra) {
        reportError(module, type, describe, extra);
    }

    /**
     * Same as {@link #reportSuccess}.
     */
    public static void d(String module, String type) {
        reportSuccess(module, type);
    }

    /**
     * The same line as {@link #formatError(QcscException)} for a failure of the network layer.
     */
    public static String formatError(QcsNetworkException error) {
        // A null error returns null before any wrapper is built; otherwise the network exception
        // is wrapped in a new QcscException, whose fields then depend on that constructor.
        return error == null ? null : formatError(new QcscException(error));
    }
}
