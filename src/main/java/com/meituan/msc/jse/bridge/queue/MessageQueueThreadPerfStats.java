package com.meituan.msc.jse.bridge.queue;

/**
 * Time spent by a queue thread since its stats were last reset.
 */
public class MessageQueueThreadPerfStats {
    public long wallTime;
    public long cpuTime;
}
