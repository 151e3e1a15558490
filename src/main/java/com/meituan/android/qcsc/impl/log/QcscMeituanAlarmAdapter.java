/*
 * Turns warning and error calls into formatted NovaCodeLog entries written off the caller's
 * thread. warn forwards to warnWithCause with no cause, and warnWithCause and error each build an
 * Observable whose subscription runs on the RxJava io scheduler. logDebug and logInfo format the
 * text with buildMessage, write it at info or error level, then complete the given subscriber.
 * Exceptions raised while setting up the asynchronous send are reported through ErrorLogger and do
 * not reach the caller.
 */
package com.meituan.android.qcsc.impl.log;

import android.text.TextUtils;

import com.dianping.codelog.NovaCodeLog;
import com.meituan.android.qcsc.log.adapter.warn.WarnAdapter;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class QcscMeituanAlarmAdapter implements WarnAdapter {

    @Override
    public void init() {

    }

    @Override
    public void warnWithCause(String tag, String message, Throwable throwable) {
        /**
         * 异步发送日志
         */
        try {
            // subscribeOn(Schedulers.io()) moves the subscription work onto an io thread, so the
            // caller returns without waiting for the log write.
            Observable.create(AlarmDebugOnSubscribe.create(this, tag, message, throwable))
                    .subscribeOn(Schedulers.io())
                    .subscribe(DebugNextAction.getInstance(), DebugErrorAction.getInstance());
        } catch (Exception e) {
            // Only exceptions thrown while creating or subscribing land here; errors signalled
            // later on the io thread go to the error action passed to subscribe.
            ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.i.log.QcscMeituanAlarmAdapter",
                    "com.meituan.android.qcsc.i.log.QcscMeituanAlarmAdapter.alarm(java.lang.String,java.lang.String,java.lang.Throwable)");
        }
    }

    /**
     * Joins tag, timestamp, message and throwable with spaces, skipping an empty tag or message
     * and a null throwable; for tag "pay", message "timeout" and no throwable the result is "pay
     * ", the timestamp, then " timeout " with a trailing space.
     */
    public final String buildMessage(String tag, String message, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(tag)) {
            sb.append(tag).append(" ");
        }
        // A new formatter per call means concurrent io-thread calls never share SimpleDateFormat
        // state, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        sb.append(format.format(new Date())).append(" ");
        if (!TextUtils.isEmpty(message)) {
            sb.append(message).append(" ");
        }
        if (null != throwable) {
            // Appends the throwable's toString, its class name and message, not its stack trace.
            sb.append(throwable);
        }
        return sb.toString();
    }

    public void logDebug(String tag, String message, Throwable throwable, Subscriber<? super Object> subscriber) {
        NovaCodeLog.info(QcscMeituanAlarmAdapter.class, tag, buildMessage(tag, message, throwable));
        // Completes only after the write, so an exception from NovaCodeLog.info goes to onError rather than
        // completion.
        subscriber.onCompleted();
    }

    public static void debugError(Throwable throwable) {
        // Empty
    }

    public static void debugNext(Object o) {
        // Empty
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        /**
         * 异步发送日志
         */
        try {
            Observable.create(AlarmInfoOnSubscribe.create(this, tag, message, throwable))
                    .subscribeOn(Schedulers.io())
                    .subscribe(InfoNextAction.getInstance(), InfoErrorAction.getInstance());
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.i.log.QcscMeituanAlarmAdapter",
                    "com.meituan.android.qcsc.i.log.QcscMeituanAlarmAdapter.alarmInfo(java.lang.String,java.lang.String,java.lang.Throwable)");
        }
    }

    public void logInfo(String tag, String message, Throwable throwable, Subscriber<? super Object> subscriber) {
        NovaCodeLog.error(QcscMeituanAlarmAdapter.class, tag, buildMessage(tag, message, throwable));
        // Completes only after the write, so an exception from NovaCodeLog.error goes to onError rather than
        // completion.
        subscriber.onCompleted();
    }

    public static void infoError(Throwable throwable) {
        // Empty
    }

    public static void infoNext(Object o) {
        // Empty
    }

    @Override
    public void warn(String tag, String message) {
        // A warning without a cause takes the same asynchronous path, and buildMessage leaves the
        // throwable part out.
        warnWithCause(tag, message, null);
    }

    @Override
    public void clear() {

    }

}
