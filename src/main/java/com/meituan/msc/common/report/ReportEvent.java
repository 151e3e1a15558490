package com.meituan.msc.common.report;

import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One metric event of a reporter: its name, value and tags, sent to the container's log on report.
 */
public class ReportEvent {
    public static final String TAG = "ReportEvent";
    public final String name;
    public final Map<String, Object> tags = new LinkedHashMap<>();
    public Number value;
    /**
     * The start marks of the DurationReporter that ended this event, and the time it ended.
     */
    public Map<String, Long> marks;
    public long endTime;

    public ReportEvent(String name) {
        this.name = name;
    }

    public ReportEvent tag(String key, Object value) {
        tags.put(key, value);
        return this;
    }

    public ReportEvent put(String key, Object value) {
        return tag(key, value);
    }

    public ReportEvent addTag(String key, Object value) {
        return tag(key, value);
    }

    public ReportEvent tags(Map<String, Object> extra) {
        if (extra != null) {
            tags.putAll(extra);
        }
        return this;
    }

    public ReportEvent value(double value) {
        this.value = value;
        return this;
    }

    /**
     * The value becomes the time from the start marked under the key to the event's end; without
     * that mark it stays as it is.
     */
    public ReportEvent durationSince(String key) {
        Long start = marks != null ? marks.get(key) : null;
        if (start != null) {
            value = endTime - start;
        }
        return this;
    }

    /**
     * The value becomes the milliseconds from the given wall-clock start to now.
     */
    public ReportEvent durationFrom(long startTime) {
        value = System.currentTimeMillis() - startTime;
        return this;
    }

    public ReportEvent withDuration() {
        return durationSince(name);
    }

    public void report() {
        ReporterLogger.info(TAG, name, value, tags);
    }

    /**
     * Sends the event at once; the caller has already decided that it goes out whatever its key's sampling.
     */
    public void forceReport() {
        report();
    }

    public void send() {
        report();
    }

    /**
     * A rate metric: its value is the share of successes.
     */
    public void reportRate() {
        ReporterLogger.info(TAG, "rate", name, value, tags);
    }

    /**
     * The wall-clock time a timing event counts from.
     */
    public long startTime;

    public ReportEvent addTags(Map<String, Object> extra) {
        return tags(extra);
    }

    /**
     * A timing: the value becomes the milliseconds since the event's start, then it is sent.
     */
    public void sendTiming() {
        durationFrom(startTime).send();
    }

    public ReportEvent putTags(Map<String, Object> extra) {
        return tags(extra);
    }

    public ReportEvent name(String key, Object value) {
        return tag(key, value);
    }
}
