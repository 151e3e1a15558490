/*
 * Holds one performance event: name, phase, process and thread, timing values and two bags of
 * data. Built-in attributes (category, duration, event id, report flag) live in a concurrent map,
 * while free-form arguments go into a lazily created JSON object. Events whose phase is the debug
 * code are marked ignored at construction, and then every setter returns without storing anything,
 * so getters fall back to their defaults.
 */
package com.meituan.msc.util.perf;

import android.os.Process;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfEvent {

    public static final String KEY_CAT = "cat";
    public static final String KEY_SHOULD_REPORT = "shouldReport";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_EVENT_ID = "eventId";
    public long startNanos;
    public long elapsedNanos;
    public int tid;
    public String threadName;
    public String phase;
    /**
     * ConcurrentHashMap rejects null values, so passing a null category here throws rather than
     * clearing it.
     */
    public Map<String, Object> attributes = new ConcurrentHashMap<>();
    /**
     * Stays null until the first addArg on a non-ignored event; getDomain and isReport treat null
     * as empty.
     */
    public JSONObject extraArgs;
    public String tag;

    public String name;
    public int pid;

    /**
     * Not checked by any code here; only isConsumed and setConsumed touch it.
     */
    public boolean consumed = false;
    public boolean ignored;

    public PerfEvent(String name, String phase) {
        this(name, phase, nowNanos(), nowMillis());
    }

    /**
     * Derives the elapsed-clock value from the wall time through the shared offset, so both clocks
     * describe the same instant.
     */
    public PerfEvent(String name, String phase, long wallTimeMillis) {
        this(name, phase, PerfClock.wallMillisToElapsedNanos(wallTimeMillis), wallTimeMillis);
    }

    /**
     * Captures the calling thread's id and name, so build the event on the thread it describes.
     */
    public PerfEvent(String name, String phase, long elapsedNanos, long wallTimeMillis) {
        this(name, phase, elapsedNanos, wallTimeMillis, Process.myTid(), Thread.currentThread().getName());
    }

    public PerfEvent(String name, String phase, long elapsedNanos, long wallTimeMillis, int tid, String threadName) {
        this.name = name;
        this.phase = phase;
        this.pid = Process.myPid();
        this.tid = tid;
        this.startNanos = elapsedNanos;
        this.elapsedNanos = wallTimeMillis;
        this.threadName = threadName;
        // The comparison ignores case, so both "d" and "D" mark the event ignored.
        ignored = PerfPhase.PHASE_DEBUG.equalsIgnoreCase(phase);
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static long nowNanos() {
        // Counts from boot, including deep sleep, and is not affected by wall-clock changes.
        return SystemClock.elapsedRealtimeNanos();
    }

    public PerfEvent addArg(String key, Object value) {
        if (ignored) {
            return this;
        }
        if (extraArgs == null) {
            extraArgs = new JSONObject();
        }
        // Strings longer than 1000 characters keep only their first 1000.
        if (value instanceof String && ((String) value).length() > 1000) {
            value = ((String) value).substring(0, 1000);
        }
        try {
            extraArgs.put(key, value);
        } catch (JSONException ignore) {
        }
        return this;
    }

    public PerfEvent setCategory(String category) {
        if (ignored) {
            return this;
        }
        attributes.put(KEY_CAT, category);
        return this;
    }

    public PerfEvent setDuration(long duration) {
        if (ignored) {
            return this;
        }
        attributes.put(KEY_DURATION, duration);
        return this;
    }

    public PerfEvent setDurationMillis(long duration) {
        // Stores nanoseconds; e.g. 5 ms becomes 5,000,000.
        return setDuration(duration * 1000 * 1000);
    }

    public PerfEvent setEventId(int eventId) {
        if (ignored) {
            return this;
        }
        attributes.put(KEY_EVENT_ID, eventId);
        return this;
    }

    public String getCategory() {
        return (String) attributes.get(KEY_CAT);
    }

    public long getDuration() {
        // setDuration boxes its long, so the stored value is a Long and this cast holds.
        Long duration = (Long) attributes.get(KEY_DURATION);
        // Returns 0 when no duration was set, which includes every ignored event.
        return duration != null ? duration : 0;
    }

    public long getDurationMillis() {
        // Integer division truncates; 2,500,000 ns gives 2 ms.
        return getDuration() / 1000 / 1000;
    }

    public Integer getEventId() {
        return (Integer) attributes.get(KEY_EVENT_ID);
    }

    public String getDomain() {
        if (extraArgs == null) {
            return "";
        }
        return extraArgs.optString("domain", "");
    }

    public boolean isReport() {
        if (extraArgs == null) {
            return false;
        }
        // Reads the "report" argument from extraArgs, which is separate from the shouldReport
        // attribute.
        return extraArgs.optBoolean("report", false);
    }

    public boolean shouldReport() {
        Boolean shouldReport = (Boolean) attributes.get(KEY_SHOULD_REPORT);
        // An unset flag counts as false.
        return shouldReport != null && shouldReport;
    }

    public PerfEvent setShouldReport(boolean shouldReport) {
        if (ignored) {
            return this;
        }
        attributes.put(KEY_SHOULD_REPORT, shouldReport);
        return this;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }
}
