/*
 * Holds one exit event as a process id, a millisecond timestamp and a description, and renders it
 * as a single underscore-joined line using a per-thread date formatter.
 */
package com.meituan.metrics.exitinfo;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;

public class ExitRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int pid;
    public long timestamp;
    public String description;

    public ExitRecord(int pid, long timestamp, String description) {
        if (PatchProxy.isSupport(new Object[]{pid, timestamp, description}, this, changeQuickRedirect, 3145701)) {
            PatchProxy.accessDispatch(new Object[]{pid, timestamp, description}, this, changeQuickRedirect, 3145701);
        } else {
            this.pid = pid;
            this.timestamp = timestamp;
            this.description = description;
        }
    }

    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so each thread gets its own
     * instance, built lazily on that thread's first get.
     */
    public static final ThreadLocal<SimpleDateFormat> THREAD_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        @Nullable
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS");
        }
    };

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15030341)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15030341);
        } else {
            // The long is formatted as epoch millis in the default time zone. For example, pid
            // 1234 with description trim_memory_ui_hidden_20 yields
            // pid[1234]_<yyyy-MM-dd_HH:mm:ss.SSS>_trim_memory_ui_hidden_20.
            String timeStr = THREAD_DATE_FORMAT.get().format(timestamp);
            return "pid[" + pid + "]_" + timeStr + "_" + description;
        }
    }

    public long getTimestamp() {
        return timestamp;
    }
}
