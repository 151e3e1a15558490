/*
 * Drops null events, logs each other one through the debug-gated log outside any lock, then
 * appends it to a shared queue capped at MAX_EVENTS, evicting the oldest.
 */
package com.meituan.android.privacy.impl;

import com.meituan.android.privacy.interfaces.monitor.MonitorEvent;

import java.util.LinkedList;

/**
 * Keeps the latest permission results that were reported, and logs each one.
 */
public class MonitorReporter {
    public static final int MAX_EVENTS = 50;
    public static final LinkedList<MonitorEvent> events = new LinkedList<>();

    public static void report(MonitorEvent event) {
        if (event == null) {
            return;
        }
        BaseConfig2.log("permission " + event.permissionName + " token " + event.token + " result " + event.result);
        // Adding and trimming under one lock keeps the cap exact across threads: the 51st event
        // evicts the first.
        synchronized (events) {
            events.addLast(event);
            if (events.size() > MAX_EVENTS) {
                events.removeFirst();
            }
        }
    }
}
