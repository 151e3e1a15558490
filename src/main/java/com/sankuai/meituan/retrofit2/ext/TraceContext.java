/*
 * Holds per-operation trace data (name, config, attributes, timing, error and tag lists) and binds
 * one instance to the calling thread through a ThreadLocal. A caller runs start() to create and
 * bind a fresh context, reads it elsewhere on the same thread with current(), and calls clear() to
 * unbind it. Other threads see only their own binding. Timing fields are plain stores, and error
 * storage is gated on IntervalConfig's started flag.
 */
package com.sankuai.meituan.retrofit2.ext;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TraceContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    public volatile String traceName;
    public volatile NumericDefaults config;
    public volatile Map<String, Object> attributes;

    public volatile long startTime;
    public volatile long endTime;
    public volatile long duration;
    public volatile Throwable error;
    public volatile List<String> tagList;

    /**
     * Each thread has its own slot; start() overwrites any earlier context on that thread.
     */
    public static final ThreadLocal<TraceContext> current = new ThreadLocal<>();

    public volatile List<String> extraTags;

    public TraceContext() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14011232)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14011232);
            return;
        }
        // These assignments match the field defaults; both lists stay null until assigned.
        tagList = null;
        extraTags = null;
    }

    @NonNull
    public static TraceContext start() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3689744)) {
            return (TraceContext) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3689744);
        }
        TraceContext trace = new TraceContext();
        // Binding happens before the return, so current() on this thread yields this instance
        // until clear() or another start().
        current.set(trace);
        return trace;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Map<String, Object> getAttributes() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13020681)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13020681);
        }
        // Double-checked creation: the volatile field lets the unlocked check see a fully built
        // map, and the lock on this stops two threads from creating separate maps and losing
        // entries.
        if (attributes == null) {
            synchronized (this) {
                if (attributes == null) {
                    attributes = new ConcurrentHashMap<>();
                }
            }
        }
        return attributes;
    }

    public Throwable getError() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15143630)) {
            return (Throwable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15143630);
        }
        // When IntervalConfig is not started, this returns null even if an error was stored
        // earlier while it was started.
        if (!IntervalConfig.isStarted()) {
            return null;
        }
        return error;
    }

    public void setError(Throwable error) {
        Object[] args = {error};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14892082)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14892082);
            return;
        }
        // Errors set while IntervalConfig is not started are dropped, not kept for later.
        if (IntervalConfig.isStarted()) {
            this.error = error;
        }
    }

    @Nullable
    public static TraceContext current() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8843415)) {
            return (TraceContext) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8843415);
        }
        // Returns null on a thread that never called start() or has since called clear().
        return current.get();
    }

    public static void clear() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10190623)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10190623);
            return;
        }
        // remove() frees the thread's slot rather than leaving a stale context, which matters on
        // pooled threads that outlive the trace.
        current.remove();
    }

    public String getTraceName() {
        return traceName;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public long getEndTime() {
        return endTime;
    }

    @Nullable
    public NumericDefaults getConfig() {
        return config;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public void setEndTime(long endTime) {
        Object[] args = {endTime};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10521056)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10521056);
            return;
        }
        this.endTime = endTime;
    }

    public void setTraceName(String traceName) {
        this.traceName = traceName;
    }

    public void setConfig(NumericDefaults config) {
        this.config = config;
    }

    public void setStartTime(long startTime) {
        Object[] args = {startTime};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13878518)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13878518);
            return;
        }
        this.startTime = startTime;
    }

    public void setDuration(long duration) {
        Object[] args = {duration};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15567640)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15567640);
            return;
        }
        // Stored as given, and nothing here derives it from startTime and endTime. For example,
        // start 100 and end 250 leave duration at whatever was last set, not 150.
        this.duration = duration;
    }
}
