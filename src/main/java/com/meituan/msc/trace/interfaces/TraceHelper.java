package com.meituan.msc.trace.interfaces;

import android.os.Process;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The trace of a debug screen: once enabled, section begins and ends and instant events go to the
 * installed {@link Tracer} and are kept until {@link #dumpTo} writes them, one line each (time in
 * ms, phase B/E/I, name), to a file.
 */
public class TraceHelper {
    private static volatile Tracer trace;
    private static volatile boolean enabled;
    private static final List<String> events = new ArrayList<>();
    private static final AtomicLong eventIds = new AtomicLong();

    public static class SectionTracer {
        public void begin(String name) {
            record("B", name);
        }

        public void end(String name) {
            record("E", name);
        }
    }

    public static class EventTracer {
        public void instant(String name) {
            record("I", name);
        }
    }

    private static final SectionTracer SECTION_TRACER = new SectionTracer();
    private static final EventTracer EVENT_TRACER = new EventTracer();

    public static void setTrace(Tracer tracer) {
        trace = tracer;
    }

    public static void enable() {
        enabled = true;
        Tracer tracer = trace;
        if (tracer != null) {
            tracer.start(String.valueOf(Process.myPid()));
        }
    }

    public static SectionTracer sectionTracer() {
        return SECTION_TRACER;
    }

    public static EventTracer eventTracer() {
        return EVENT_TRACER;
    }

    private static void record(String phase, String name) {
        if (!enabled) {
            return;
        }
        Tracer tracer = trace;
        if (tracer != null) {
            long eventId = eventIds.incrementAndGet();
            String processId = String.valueOf(Process.myPid());
            if ("B".equals(phase)) {
                tracer.traceBegin(name, 0, eventId, processId);
            } else if ("E".equals(phase)) {
                tracer.traceEnd(name, 0, eventId, processId);
            } else {
                tracer.traceInstant(name, 0, eventId, processId);
            }
        }
        synchronized (events) {
            events.add(System.currentTimeMillis() + " " + phase + " " + name);
        }
    }

    /**
     * Writes the events kept so far to the file and forgets them; without a file, or when the
     * write fails, they are kept.
     */
    public static void dumpTo(File file) {
        if (file == null) {
            return;
        }
        synchronized (events) {
            try (Writer writer = new FileWriter(file)) {
                for (String event : events) {
                    writer.write(event);
                    writer.write('\n');
                }
                events.clear();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
