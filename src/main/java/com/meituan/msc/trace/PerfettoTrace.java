/*
 * Sends trace events to native functions in the tracejni library, which is loaded when the class
 * is initialized. A static volatile flag controls every event call. start sets the flag and then
 * starts native tracing, and stop stops native tracing and then clears the flag. Begin, end and
 * instant calls are dropped while the flag is off. The methods lock the tracer instance, but the
 * flag is shared by all instances.
 */
package com.meituan.msc.trace;

import com.meituan.msc.trace.interfaces.Tracer;

public class PerfettoTrace implements Tracer {

    static {
        // If this library cannot be loaded, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("tracejni");
    }

    public static volatile boolean tracing = false;

    private static native void jniStartTracing(String rootPath);

    private static native void jniStopTracing();

    private static native void jniTraceEventBegin(String category, String label, long eventID, long traceID,
            String appID);

    private static native void jniTraceEventEnd(String category, long eventID, long traceID, String appID);

    private static native void jniTraceEventInstant(String category, String frameName, long traceID, long eventID,
            String appID);

    @Override
    public synchronized boolean isTracing() {
        return tracing;
    }

    @Override
    public synchronized void start(String appId) {
        // A repeated start is ignored, so the native start runs only once per tracing session.
        if (tracing) {
            return;
        }
        tracing = true;
        // The app id is passed as the native rootPath argument.
        jniStartTracing(appId);
    }

    @Override
    public synchronized void stop() {
        if (!tracing) {
            return;
        }
        jniStopTracing();
        tracing = false;
    }

    @Override
    public synchronized void traceBegin(String eventName, long traceId, long eventId, String processId) {
        if (!tracing) {
            return;
        }
        // The event name is passed as both the category and the label.
        jniTraceEventBegin(eventName, eventName, traceId, eventId, processId);
    }

    @Override
    public synchronized void traceEnd(String eventName, long traceId, long eventId, String processId) {
        if (!tracing) {
            return;
        }
        jniTraceEventEnd(eventName, traceId, eventId, processId);
    }

    @Override
    public synchronized void traceInstant(String name, long traceId, long eventId, String processId) {
        if (!tracing) {
            return;
        }
        // The name is passed as both the category and the frame name.
        jniTraceEventInstant(name, name, traceId, eventId, processId);
    }
}
