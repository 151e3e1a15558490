/*
 * Declares two callbacks, one for a trace starting and one for it stopping.
 */
package com.meituan.msc.systrace;

public interface TraceListener {
    void onTraceStarted();

    void onTraceStopped();
}
