/*
 * Holds perf events: adds one, returns all of them, or clears them.
 */
package com.meituan.msc.util.perf;

import java.util.List;

public interface PerfEventStore {

    void addEvent(PerfEvent event);

    List<PerfEvent> getEvents();

    void clearEvents();
}
