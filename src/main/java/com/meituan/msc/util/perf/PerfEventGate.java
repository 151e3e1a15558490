/*
 * Wraps PerfManager so that a PerfSwitch decides at each call whether events are created and
 * stored. While the switch is off, every create method returns the single shared placeholder event
 * and addEvent drops its input; clearing and reading work either way. Events of category
 * javaMethod are held in a separate buffer and read back after all other events.
 */
package com.meituan.msc.util.perf;

import java.util.ArrayList;
import java.util.List;

public class PerfEventGate extends PerfManager implements PerfEventStore, PerfEventFactory, PerfEventTracer, PerfEventSource {
    /**
     * One instance is returned for every call made while the switch is off, so all such callers
     * share it.
     */
    public PerfEvent placeholderEvent = new PerfEvent("dump", "d");
    public PerfEventBuffer javaMethodBuffer = new PerfEventBuffer();
    public PerfSwitch gate;

    public PerfEventGate(PerfSwitch gate) {
        this.gate = gate;
    }

    @Override
    public PerfEvent createBegin(String name) {
        if (!gate.isEnabled()) {
            return placeholderEvent;
        }
        return super.createBegin(name);
    }

    @Override
    public PerfEvent createEnd(String name) {
        if (!gate.isEnabled()) {
            return placeholderEvent;
        }
        return super.createEnd(name);
    }

    @Override
    public PerfEvent createSpan(String name, long durationMs) {
        if (!gate.isEnabled()) {
            return placeholderEvent;
        }
        return super.createSpan(name, durationMs);
    }

    @Override
    public PerfEvent createRange(String name, long startTs, long endTs) {
        if (!gate.isEnabled()) {
            return placeholderEvent;
        }
        return super.createRange(name, startTs, endTs);
    }

    @Override
    public void clearEvents() {
        super.clearEvents();
        javaMethodBuffer.clearEvents();
    }

    @Override
    public void addEvent(PerfEvent event) {
        // The switch is read again here, so an event created while it was on but added after it
        // turns off is dropped.
        if (!gate.isEnabled()) {
            return;
        }
        // "javaMethod" events are kept in their own buffer
        if ("javaMethod".equals(event.getCategory())) {
            javaMethodBuffer.addEvent(event);
        } else {
            super.addEvent(event);
        }
    }

    @Override
    public PerfEvent createCounter(String name, long counterValue) {
        if (!gate.isEnabled()) {
            return placeholderEvent;
        }
        return super.createCounter(name, counterValue);
    }

    @Override
    public List<PerfEvent> getEvents() {
        List<PerfEvent> events = new ArrayList<>();
        // The result is not merged by time: PerfManager's events come first, then the javaMethod
        // events.
        events.addAll(super.getEvents());
        events.addAll(javaMethodBuffer.getEvents());
        return events;
    }

    @Override
    public PerfEvent instant(String name) {
        if (!gate.isEnabled()) {
            return placeholderEvent;
        }
        return super.instant(name);
    }
}
