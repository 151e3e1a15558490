/*
 * Wraps an EventBus so that each result is first written into the MonitorEvent and reported, and
 * only then forwarded unchanged to the wrapped listener.
 */
package com.meituan.android.privacy.impl.permission;

import com.meituan.android.privacy.impl.MonitorReporter;
import com.meituan.android.privacy.interfaces.EventBus;
import com.meituan.android.privacy.interfaces.monitor.MonitorEvent;

public class ResultListenerWrapper implements EventBus {
    public EventBus listener;
    public MonitorEvent monitor;

    public ResultListenerWrapper(EventBus resultListener, MonitorEvent monitor) {
        this.listener = resultListener;
        this.monitor = monitor;
    }

    @Override
    public void onResult(String permissionName, int result) {
        monitor.result = result;
        MonitorReporter.report(monitor);
        listener.onResult(permissionName, result);
    }
}
