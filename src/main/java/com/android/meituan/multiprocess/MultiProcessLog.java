/*
 * Fans out tagged event reports to registered EventListener callbacks. reportEvent packs a class
 * name, optional extra text and a time into a string map and hands it to dispatchEvent.
 * dispatchEvent calls every non-null listener in list order while holding the class lock.
 * addListener takes the same lock, so registration and dispatch through these methods never
 * interleave. The static listener list is created lazily on the first add, so a dispatch before
 * any registration reaches no listener. The string constants are the event tags and map keys
 * callers use.
 */
package com.android.meituan.multiprocess;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiProcessLog {

    public static final String TAG = "MultiProcess";

    public static List<EventListener> listeners;

    //埋点tag
    public static final String INVOKER_SYNC = "invoker_sync";
    public static final String INVOKER_ASYNC = "invoker_async";
    public static final String INVOKER_SYNC_IMPL = "invoker_sync_impl";
    public static final String INVOKER_ASYNC_IMPL = "invoker_async_impl";
    public static final String CONTENT_PROVIDER_CREATE = "contentprovider_create";
    public static final String EVENT = "event";
    public static final String BINDER = "binder";
    public static final String WAIT_TIMEOUT = "wait_timeout";
    public static final String PROVIDER_ERROR = "provider_error";

    public static final String CLAZZ = "clazz";
    public static final String EXTRA = "extra";
    public static final String TIME = "time";
    public static final String PROCESS = "process";
    public static final String EVENT_TAG = "event_tag";
    public static final String RESULT = "result";
    public static final String CP_NAME = "cp_name";
    public static final String AUTHORITIES = "authorities";

    public static synchronized void addListener(EventListener listener) {
        if (listener != null) {
            if (listeners == null) {
                listeners = new ArrayList<>();
                listeners.add(listener);
            } else {
                // A listener equal to one already registered is skipped, so addListener never adds
                // the same listener twice.
                if (!listeners.contains(listener))
                    listeners.add(listener);
            }
        }
    }

    public static void logDebug(String log) {
        if (MultiProcessConfig.isDebug()) {
            StringBuilder builder = new StringBuilder();
            builder.append(log)
                    .append(" ")
                    .append(ProcessInfo.getCurrentProcessName())
                    .append("  ")
                    .append(Thread.currentThread().getName());
        }
    }

    /**
     * The time is stored as its decimal string, e.g. 1500 becomes "1500". A null class or an empty
     * extra leaves that key out, so the map always holds at least the time key.
     */
    public static void reportEvent(String event, Class clazz, String extra, long time) {
        Map<String, String> values = new HashMap<>();
        if (clazz != null)
            values.put(CLAZZ, clazz.getName());
        if (!TextUtils.isEmpty(extra))
            values.put(EXTRA, extra);
        values.put(TIME, String.valueOf(time));
        dispatchEvent(event, values);
    }

    /**
     * Listeners run on the caller's thread under the class lock, so a slow listener holds up other
     * dispatches and addListener calls. Every listener receives the same map instance.
     */
    public static synchronized void dispatchEvent(String tag, Map<String, String> values) {
        if (listeners != null && listeners.size() > 0) {
            for (EventListener listener : listeners) {
                if (listener != null) {
                    listener.onEvent(tag, values);
                }
            }
        }
        if (MultiProcessConfig.isDebug()) {
            StringBuilder builder = new StringBuilder();
            builder.append(tag)
                    .append(" ")
                    .append("values:")
                    .append(formatValues(values));
        }
    }

    /**
     * Renders the entries as {k=v,k=v} in the map's iteration order; a map with time=5 and extra=x
     * could give {time=5,extra=x}. A null map gives {}, the same as an empty one.
     */
    public static String formatValues(Map<String, String> values) {
        if (values != null) {
            StringBuilder builder = new StringBuilder();
            builder.append('{');
            // The first flag puts a comma before every entry except the first, so no separator
            // trails the last entry.
            boolean first = true;
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (!first)
                    builder.append(',');
                else
                    first = false;
                builder.append(entry.getKey());
                builder.append('=');
                builder.append(entry.getValue());
            }
            builder.append('}');
            return builder.toString();
        }
        return "{}";
    }
}
