/*
 * Defines the reporting hooks the horn code calls to log messages, send metrics, errors, custom
 * events and extra fields, read the current time, and ask whether a named monitor handler is
 * enabled. Each implementation supplies the reporting channel behind these calls.
 */
package com.meituan.android.common.horn.extra.monitor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public interface HornMonitor {

    /**
     * 返回当前时间
     */
    long getTimestamp();

    /**
     * 上报日志
     *
     * @param msg 自定义日志消息
     */
    void log(@NonNull String msg);

    /**
     * 上报性能指标
     */
    void reportMetric(String event, Map<String, Object> values);

    /**
     * 上报错误
     */
    void reportError(@Nullable String msg, int errorCode, @Nullable Throwable error);

    /**
     * 上报自定义事件
     */
    void reportEvent(String event, Map<String, Object> values);

    /**
     * 自定义附加上报内容
     */
    void reportExtras(@NonNull Map<String, Object> extras);

    /**
     * horn监控点是否可用
     */
    boolean isEnabled(@NonNull String handler);
}
