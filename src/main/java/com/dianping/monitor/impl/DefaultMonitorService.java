package com.dianping.monitor.impl;

import android.content.Context;

/**
 * The default monitor of an app; subclasses give the unionid and may shorten commands.
 */
public abstract class DefaultMonitorService extends BaseMonitor implements com.dianping.monitor.SpeedEventMonitor {

    /** The processes being timed: their start, then each step's index and time. */
    private final java.util.Map<String, java.util.List<long[]>> speedEvents = new java.util.HashMap<>();

    public static final int DEFAULT_APP_ID = 1;

    public DefaultMonitorService(Context context) {
        this(context, DEFAULT_APP_ID);
    }

    public DefaultMonitorService(Context context, int appId) {
        super(context, appId);
    }

    /** Sends the v4 PV report held in pv. */
    public void pv4(com.dianping.monitor.Pv4Report pv) {
        pv4(pv.time, pv.command, pv.network, pv.tunnel, pv.code, pv.requestBytes, pv.responseBytes, pv.responseTime, pv.ip, pv.extend, pv.sampleRate);
    }

    @Override
    public synchronized void startEvent(String name, long baseTime) {
        java.util.List<long[]> steps = new java.util.ArrayList<>();
        steps.add(new long[]{0, baseTime});
        speedEvents.put(name, steps);
    }

    @Override
    public synchronized void addEvent(String name, int index, long time) {
        java.util.List<long[]> steps = speedEvents.get(name);
        if (steps != null) {
            steps.add(new long[]{index, time});
        }
    }

    /** Sent as "index:ms since the start" pairs under the process name; a process never started sends nothing. */
    @Override
    public synchronized void sendEvent(String name) {
        java.util.List<long[]> steps = speedEvents.remove(name);
        if (steps == null) {
            return;
        }
        long base = steps.get(0)[1];
        StringBuilder times = new StringBuilder();
        for (int i = 1; i < steps.size(); i++) {
            if (times.length() > 0) {
                times.append(',');
            }
            times.append(steps.get(i)[0]).append(':').append(steps.get(i)[1] - base);
        }
        send("api/speed", "p=" + appId + "&unionId=" + encode(getUnionid()) + "&page=" + encode(name) + "&s=" + encode(times.toString()));
    }
}
