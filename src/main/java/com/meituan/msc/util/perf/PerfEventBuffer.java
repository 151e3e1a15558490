/*
 * Thread-safe event list: add, clear and read all lock the same object. Reads return a shallow
 * copy, so callers can iterate while others keep adding.
 */
package com.meituan.msc.util.perf;

import java.util.ArrayList;
import java.util.List;

public class PerfEventBuffer implements PerfEventStore {

    /**
     * Only presizes the list; it is not a limit.
     */
    public static final int INITIAL_CAPACITY = 500;
    public ArrayList<PerfEvent> events;
    public Object lock;

    public PerfEventBuffer() {
        lock = new Object();
        events = new ArrayList<>(INITIAL_CAPACITY);
    }

    @Override
    public void clearEvents() {
        synchronized (lock) {
            events.clear();
        }
    }

    @Override
    public void addEvent(PerfEvent event) {
        synchronized (lock) {
            events.add(event);
        }
    }

    @Override
    public List<PerfEvent> getEvents() {
        synchronized (lock) {
            return (List<PerfEvent>) events.clone();
        }
    }
}
