/*
 * Process-wide logging entry point. init asks a factory for a warn adapter and a log adapter, and
 * every other call checks that both are set before forwarding. log and clearLogAdapter go to the
 * log adapter. alarm and alarmWithError reach warn or warnWithCause, while alarmInfo and logE
 * reach error. init must run first, or each call throws.
 */
package com.meituan.android.qcsc.log;

import android.content.Context;

import com.meituan.android.qcsc.log.adapter.LogAdapterFactory;
import com.meituan.android.qcsc.log.adapter.log.LogAdapter;
import com.meituan.android.qcsc.log.adapter.warn.WarnAdapter;

/**
 * 日志上报 api
 */
public class QcscLogger {

    public LogAdapter logAdapter;
    public WarnAdapter alarmAdapter;

    public QcscLogger() {
    }

    public static QcscLogger getInstance() {
        return InstanceHolder.get();
    }

    public static class InstanceHolder {
        /**
         * Created eagerly when the holder class loads, and getInstance returns it, though the
         * public constructor still allows other instances.
         */
        public static QcscLogger instance = new QcscLogger();

        public static QcscLogger get() {
            return instance;
        }
    }

    /**
     * The warn adapter is fetched and initialized before the log adapter. If a later step throws,
     * earlier assignments stay, but the null field keeps checkInitialized rejecting calls.
     */
    public void init(LogAdapterFactory factory, Context context) {
        if (factory == null) {
            throw new RuntimeException("Logger init : LoggerAdapter can't be null!");
        }
        /**
         * 加入Warn Alarm
         */
        alarmAdapter = factory.getWarnAdapter(context);
        if (alarmAdapter == null) {
            throw new RuntimeException(String.format("%s :createAlarmAdapter()'s return value is null!", factory.getClass().getSimpleName()));
        }
        alarmAdapter.init();
        logAdapter = factory.getLogAdapter(context);
        if (logAdapter == null) {
            throw new RuntimeException(String.format("%s :createLogAdapter()'s return value is null!", factory.getClass().getSimpleName()));
        }
        logAdapter.init();
    }

    /**
     * Checks only that both fields are non-null, not that each adapter's init() finished.
     */
    public final void checkInitialized() {
        if (logAdapter == null || alarmAdapter == null) {
            throw new RuntimeException("please check if having invoked init()!");
        }
    }

    /**
     * 发送日志到服务器
     *
     * @param tag     主题
     * @param content 日志内容
     * @param throwable    异常对象
     */
    public void alarmInfo(String tag, String content, Throwable throwable) {
        checkInitialized();
        alarmAdapter.error(tag, content, throwable);
    }

    /**
     * 以次级警告的形式上报日志
     *
     * @param tag     主题
     * @param content 日志内容
     * @param throwable    异常对象
     */
    public void alarmWithError(String tag, String content, Throwable throwable) {
        checkInitialized();
        alarmAdapter.warnWithCause(tag, content, throwable);
    }

    /**
     * 以警告的形式上报日志
     *
     * @param tag
     * @param content
     */
    public void alarm(String tag, String content) {
        checkInitialized();
        alarmAdapter.warn(tag, content);
    }


    /**
     * 本地保存日志
     *
     * @param tag
     * @param content
     */
    public void log(String tag, String content) {
        checkInitialized();
        logAdapter.log(tag, content);
    }

    /**
     * 以错误的形式上报日志
     */
    public void logE(String tag, String content) {
        checkInitialized();
        // Same as alarmInfo with no throwable, so it takes the error path rather than warn.
        alarmAdapter.error(tag, content, null);
    }

    public void clearLogAdapter() {
        checkInitialized();
        logAdapter.clear();
    }

    public void clear() {
        // The alarm adapter is cleared first. Before init the first call throws and nothing is
        // cleared.
        clearAlarmAdapter();
        clearLogAdapter();
    }

    public void clearAlarmAdapter() {
        checkInitialized();
        alarmAdapter.clear();
    }

}
