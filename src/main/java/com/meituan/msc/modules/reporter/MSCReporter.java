package com.meituan.msc.modules.reporter;

import com.meituan.msc.common.report.MetricsReporter;
import com.meituan.msc.common.report.ReportEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Reports metric events to the container's log; each event carries the reporter's common tags.
 */
public class MSCReporter implements MetricsReporter {
    public static final String TAG = "MSCReporter";
    public final Map<String, Object> commonTags = new ConcurrentHashMap<>();

    /**
     * One event: its name, tags and value, reported on send.
     */
    public static class MetricsEvent {
        public final String name;
        public final Map<String, Object> tags = new LinkedHashMap<>();
        public Number value;

        public MetricsEvent(String name, Map<String, Object> commonTags) {
            this.name = name;
            tags.putAll(commonTags);
        }

        public MetricsEvent tag(String key, Object value) {
            tags.put(key, value);
            return this;
        }

        public MetricsEvent tags(Map<String, Object> extra) {
            if (extra != null) {
                tags.putAll(extra);
            }
            return this;
        }

        public MetricsEvent value(double value) {
            this.value = value;
            return this;
        }

        public void send() {
            ReporterLogger.info(TAG, name, value, tags);
        }
    }

    public void addCommonTag(String key, Object value) {
        commonTags.put(key, value);
    }

    public MetricsEvent newEvent(String name) {
        return new MetricsEvent(name, commonTags);
    }

    /**
     * A leak of the engine, under the leak's tag as the event's name, with the common tags.
     */
    public void reportLeak(String tag) {
        newEvent(tag).send();
    }

    /**
     * A metric event of the common ReportEvent form, with the reporter's common tags.
     */
    public ReportEvent record(String name) {
        return new ReportEvent(name).tags(commonTags);
    }

    /**
     * An error of the code, with the context's tags.
     */
    public void reportError(ReportContext context, int errorCode, Throwable error) {
        newEvent("msc.error").tags(context != null ? context.tags : null).tag("errorCode", errorCode)
                .tag("error", String.valueOf(error)).send();
    }

    /**
     * A message about the app, with the common tags.
     */
    public void reportMessage(String message) {
        newEvent("msc.message").tag("message", message).send();
    }

    /**
     * An error the page's renderer met, with the data it gave and the message.
     */
    public void reportRenderError(JSONObject data, String message) {
        newEvent("msc.render.error").tag("message", message).tag("data", String.valueOf(data)).send();
    }

    public Map<String, Object> getCommonTags() {
        return commonTags;
    }
}
