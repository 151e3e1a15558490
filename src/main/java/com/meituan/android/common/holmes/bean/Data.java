/*
 * Holds one report: a priority, source and type, a tag, error strings, log lines, named timings,
 * extras, a stack trace, lists of trace records and named listeners. The constructor sets priority
 * to 2 and creates the error, log, timing and extra collections; listeners are created lazily by
 * getListeners, and traces arrive only through setTraces. Getters hand back the stored collections
 * themselves, so callers fill them in place. TraceDBManager.toJson2 builds one with source "-1"
 * and type "trace" to wrap query results for Gson.
 */
package com.meituan.android.common.holmes.bean;

import com.meituan.android.common.holmes.util.ThrowableFormatter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 上报的数据
 *
 */
public class Data {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 重要性分级
     */
    public int priority;

    /**
     * 来源
     */
    private String source;

    /**
     * 类别
     */
    private String type;

    /**
     * 标记
     */
    private String tag;

    /**
     * 异常
     */
    private List<String> errors;

    /**
     * 日志
     */
    private List<String> logs;

    /**
     * 时间消耗
     */
    private Map<String, Long> timings;

    /**
     * 其他
     */
    private transient Map<String, Object> extras;

    /**
     * 堆栈
     */
    private List<StackTraceElement> stackTrace;

    /**
     * trace record 集合
     */
    private List<List<TraceRecord>> traces;

    /**
     * 事件监听器
     */
    private Map<String, Listener> listeners;

    /**
     * 优先级
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {}

    public Data(String source, String type) {
        // If PatchProxy reports a patch, accessDispatch runs it and none of the fields below are
        // set here, so errors, logs, timings and extras stay null.
        if (PatchProxy.isSupport(new Object[]{source, type}, this, changeQuickRedirect, false,
                "9e910332e3fb647a3e5ae7e512da8c21", 4611686018427387904L,
                new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{source, type}, this, changeQuickRedirect, false,
                    "9e910332e3fb647a3e5ae7e512da8c21", new Class[]{String.class, String.class}, void.class);
        } else {
            priority = 2;
            errors = new ArrayList<>();
            logs = new ArrayList<>();
            // TreeMap orders timings by event name, while extras keep insertion order in a
            // LinkedHashMap.
            timings = new TreeMap<>();
            extras = new LinkedHashMap<>();
            this.source = source;
            this.type = type;
        }
    }

    public final List<String> getErrors() {
        return errors;
    }

    public final void addError(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false,
                "6efa7196bccb5aca4837deb8be1f2bc8", 4611686018427387904L, new Class[]{Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false,
                    "6efa7196bccb5aca4837deb8be1f2bc8", new Class[]{Throwable.class}, void.class);
        } else {
            // Stores the formatted text rather than the Throwable, so errors stays a list of
            // strings.
            errors.add(ThrowableFormatter.format(t));
        }
    }

    public final List<String> getLogs() {
        return logs;
    }

    public final void putTiming(String event, long time) {
        if (PatchProxy.isSupport(new Object[]{event, new Long(time)}, this, changeQuickRedirect, false,
                "ee8ca60913529355fc1afa29b8d94b86", 4611686018427387904L,
                new Class[]{String.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event, new Long(time)}, this, changeQuickRedirect, false,
                    "ee8ca60913529355fc1afa29b8d94b86", new Class[]{String.class, long.class}, void.class);
        } else {
            // A repeated event name replaces the earlier time; a null event throws
            // NullPointerException because this TreeMap uses natural ordering.
            timings.put(event, time);
        }
    }

    public final Map<String, Long> getTimings() {
        return timings;
    }

    public final void setTraces(List<List<TraceRecord>> traces) {
        // Keeps the caller's list itself, with no copy.
        this.traces = traces;
    }

    public final Map<String, Object> getExtras() {
        return extras;
    }

    public final Map<String, Listener> getListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "2150a3ed6ce1386dcc2e9ef2666a064f", 4611686018427387904L, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "2150a3ed6ce1386dcc2e9ef2666a064f", new Class[0], Map.class);
        }
        // Created on first request, so a Data that is never asked for listeners keeps the field
        // null and Gson omits it.
        if (listeners == null) {
            listeners = new LinkedHashMap<>();
        }
        return listeners;
    }

    public final String getSource() {
        return source;
    }

    public final String getType() {
        return type;
    }

    public final List<StackTraceElement> getStackTrace() {
        return stackTrace;
    }

    public final String getTag() {
        return tag;
    }
}
