/*
 * Captures a manager, a trace, a name and a detail string so that finishing a shadow trace can run
 * later as a Runnable. Running it hands all four values to the static
 * BlinkNodeManager.finishShadowTrace, so the trace finishes on whatever thread executes it.
 */
package com.meituan.msc.blink;

import com.meituan.msc.performance.OnlineTrace;

public final class TraceRunnable implements Runnable {
    public final BlinkNodeManager manager;
    public final OnlineTrace trace;
    public final String name;
    public final String detail;

    public TraceRunnable(BlinkNodeManager manager, OnlineTrace trace, String name, String detail) {
        this.manager = manager;
        this.trace = trace;
        this.name = name;
        this.detail = detail;
    }

    public static Runnable create(BlinkNodeManager manager, OnlineTrace trace, String name, String detail) {
        return new TraceRunnable(manager, trace, name, detail);
    }

    @Override
    public void run() {
        BlinkNodeManager.finishShadowTrace(this.manager, this.trace, this.name, this.detail);
    }
}
