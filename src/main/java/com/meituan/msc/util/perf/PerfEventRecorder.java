/*
 * Records named performance events into a shared buffer as begin ("B"), end ("E") and instant
 * ("i") entries, each optionally carrying extra arguments as JSON. Callers add events through the
 * begin, end and instant helpers and later call flushEvents. Each flush stamps every buffered
 * event with the session id and marks the new ones consumed so later flushes skip them. When
 * metric collection is on and a listener is given, the newly flushed events are turned into
 * metrics, with each end event paired to its begin, and passed to the listener one at a time.
 */
package com.meituan.msc.util.perf;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.reporter.TraceClock;
import com.meituan.msc.util.perf.metrics.CompleteMetric;
import com.meituan.msc.util.perf.metrics.DurationMetric;
import com.meituan.msc.util.perf.metrics.InstantMetric;
import com.meituan.msc.util.perf.metrics.PerfMetric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

@Deprecated
public class PerfEventRecorder implements PerfEventStore {
    public static final String TAG = "PerfTrace";
    public String sessionId;
    public PerfEventBuffer buffer;
    public boolean enabled;
    public boolean collectMetrics;

    public void beginEvent(String name) {
        beginEventWithArgs(name, null);
    }

    public void endEvent(String name) {
        endEventWithArgs(name, null);
    }

    @Override
    public void clearEvents() {
        ReporterLogger.w(TAG, "clearEvents");
        buffer.clearEvents();
    }

    /**
     * Each recorder starts with its own buffer and a random UUID as session id, which flushEvents
     * later writes into every event's tag.
     */
    public PerfEventRecorder(boolean enabled, boolean collectMetrics) {
        buffer = new PerfEventBuffer();
        this.enabled = enabled;
        this.sessionId = UUID.randomUUID().toString();
        this.collectMetrics = collectMetrics;
    }

    /**
     * Defaults to recording enabled and metric collection off, so flushEvents consumes events but
     * reports no metrics.
     */
    public PerfEventRecorder() {
        this(true, false);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only begin events call TraceClock.mark() before the event is built; end and instant events
     * do not.
     */
    public void beginEventWithArgs(String name, ConcurrentHashMap<String, Object> extraArgs) {
        TraceClock.mark();
        PerfEvent event = new PerfEvent(name, "B");
        if (extraArgs != null) {
            event.extraArgs = new JSONObject(extraArgs);
        }
        addEvent(event);
    }

    public void endEventWithArgs(String name, ConcurrentHashMap<String, Object> extraArgs) {
        PerfEvent evt = new PerfEvent(name, "E");
        if (extraArgs != null) {
            evt.extraArgs = new JSONObject(extraArgs);
        }
        addEvent(evt);
    }

    public void instantEvent(String name) {
        instantEventWithArgs(name, null);
    }

    public void instantEventWithArgs(String name, Map<String, Object> extraArgs) {
        PerfEvent event = new PerfEvent(name, "i");
        if (extraArgs != null) {
            event.extraArgs = new JSONObject(extraArgs);
        }
        addEvent(event);
    }

    @Override
    public void addEvent(PerfEvent event) {
        buffer.addEvent(event);
    }

    @Override
    public List<PerfEvent> getEvents() {
        return buffer.getEvents();
    }

    /**
     * Metrics come only from events not consumed before this call, so an end whose begin was
     * flushed earlier gets no DurationMetric: flushing B(a) and then E(a) separately yields
     * nothing, while flushing both together yields one.
     */
    public void flushEvents(PerfMetricListener listener) {
        List<PerfEvent> perfEvents = getEvents();
        ArrayList<PerfEvent> newEvents = new ArrayList<>(perfEvents.size());
        for (PerfEvent event : perfEvents) {
            // The tag is rewritten on every event, including ones consumed in earlier flushes.
            event.tag = sessionId;
            if (!event.isConsumed()) {
                onEventFlushed(event);
                if (collectMetrics) {
                    newEvents.add(event);
                }
                // Marked consumed even when metrics are off, so turning collection on later cannot
                // pick these events up again.
                event.setConsumed(true);
            }
        }

        if (collectMetrics && listener != null) {
            List<PerfMetric> metrics = toMetrics(newEvents);
            for (PerfMetric metric : metrics) {
                reportMetric(listener, metric);
            }
        }
    }

    public final void onEventFlushed(PerfEvent event) {

    }

    /**
     * Begin events add nothing themselves and are only reached through their end; events whose
     * shouldReport() is false are skipped, though a begin among them can still be paired by
     * findBeginEvent.
     */
    public static List<PerfMetric> toMetrics(List<PerfEvent> finalEvents) {
        List<PerfMetric> metricList = new ArrayList<>(finalEvents.size());
        for (PerfEvent event : finalEvents) {
            if (!event.shouldReport()) {
                continue;
            }
            if ("i".equals(event.phase)) {
                metricList.add(new InstantMetric(event));
            } else if ("X".equals(event.phase)) {
                metricList.add(new CompleteMetric(event));
            } else if ("E".equals(event.phase)) {
                // An end with no earlier begin of the same name in the list is dropped without a
                // metric.
                PerfEvent beginEvent = findBeginEvent(finalEvents, event);
                if (beginEvent != null) {
                    metricList.add(new DurationMetric(beginEvent, event));
                }
            }
        }
        return metricList;
    }

    public static PerfEvent findBeginEvent(List<PerfEvent> events, PerfEvent endEvent) {
        // Returns the nearest begin with the same name before the end, so repeated spans with one
        // name each pair with their own begin.
        // PerfEvent keeps Object's equals, so indexOf finds this very end event.
        int endIndex = events.indexOf(endEvent);
        // An end that is absent from the list is matched against the whole list, searching back
        // from its last element.
        if (endIndex < 0) {
            endIndex = events.size();
        }
        for (int i = endIndex - 1; i >= 0; i--) {
            PerfEvent event = events.get(i);
            if (event.name.equals(endEvent.name) && "B".equals(event.phase)) {
                return event;
            }
        }
        return null;
    }

    public final void reportMetric(@NonNull PerfMetricListener listener, PerfMetric metric) {
        listener.onMetric(metric);
    }
}
