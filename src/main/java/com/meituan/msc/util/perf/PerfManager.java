/*
 * Creates performance events and stores each one in one of three buffers chosen by category: js,
 * cpp, or java as the fallback. Each create method builds a PerfEvent and adds it at once, so the
 * category is read at creation time; none of them sets one, so those events land in the java
 * buffer, and setting a category afterwards does not move them. getEvents concatenates the java,
 * js and cpp events into a new list, and clearEvents empties all three. setCppStore can swap in
 * another cpp store.
 */
package com.meituan.msc.util.perf;

import java.util.ArrayList;
import java.util.List;

// 真正的性能数据采集器实现
public class PerfManager implements PerfEventStore, PerfEventFactory, PerfLanguage, PerfPhase {

    public PerfEventBuffer jsStore;

    public PerfEventBuffer javaStore;

    public PerfEventStore cppStore;

    public PerfManager() {
        javaStore = new PerfEventBuffer();
        jsStore = new PerfEventBuffer();
        cppStore = new PerfEventBuffer();
    }

    @Override
    public PerfEvent createBegin(String eventName) {
        PerfEvent event = new PerfEvent(eventName, PHASE_BEGIN);
        addEvent(event);
        return event;
    }

    @Override
    public PerfEvent createEnd(String eventName) {
        PerfEvent event = new PerfEvent(eventName, PHASE_END);
        addEvent(event);
        return event;
    }

    @Override
    public PerfEvent createRange(String methodName, long startNanos, long durationNanos) {
        // Records the current wall time alongside the caller's start nanos.
        PerfEvent event = new PerfEvent(methodName, PHASE_COMPLETE, startNanos, PerfEvent.nowMillis());
        event.setDuration(durationNanos);
        // The id comes from the event object's own hash code.
        event.setEventId(event.hashCode());
        addEvent(event);
        return event;
    }

    @Override
    public void clearEvents() {
        javaStore.clearEvents();
        jsStore.clearEvents();
        cppStore.clearEvents();
    }

    @Override
    public void addEvent(PerfEvent e) {
        // Routing is decided once, here; later category changes do not move the event between
        // buffers.
        String category = e.getCategory();
        if (JS.equals(category)) {
            jsStore.addEvent(e);
        } else if (CPP.equals(category)) {
            cppStore.addEvent(e);
        } else {
            // default java
            javaStore.addEvent(e);
        }
    }

    @Override
    public PerfEvent createCounter(String startMark, long value) {
        // The value is taken as wall-clock milliseconds and converted to elapsed nanos through
        // PerfClock.
        PerfEvent event = new PerfEvent(startMark, PHASE_INSTANT, value);
        event.setEventId(event.hashCode());
        addEvent(event);
        return event;
    }

    @Override
    public List<PerfEvent> getEvents() {
        List<PerfEvent> events = new ArrayList<>();
        events.addAll(javaStore.getEvents());
        events.addAll(jsStore.getEvents());
        events.addAll(cppStore.getEvents());
        return events;
    }

    @Override
    public PerfEvent instant(String name) {
        PerfEvent event = new PerfEvent(name, PHASE_INSTANT);
        event.setEventId(event.hashCode());
        addEvent(event);
        return event;
    }

    @Override
    public PerfEvent createSpan(String startMark, long startTime) {
        // Duration is measured up to now; a start of 1,000,000,000 with now at 1,250,000,000 gives
        // 250,000,000 ns.
        return createRange(startMark, startTime, PerfEvent.nowNanos() - startTime);
    }

    public void setCppStore(PerfEventStore cppStore) {
        // Null is ignored so the existing cpp store stays in place.
        if (cppStore == null) {
            return;
        }
        this.cppStore = cppStore;
    }

}
