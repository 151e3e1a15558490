package com.alletec.leaklink.analysis.monitor;

import java.util.List;

/**
 * Internal listener used by MemorySampler to communicate events
 * back to MemoryMonitorManager.
 */
public interface MonitorListener {

    void onSample(float memoryMb);

    /**
     * The list holds a copy of the sampled values, in sample order.
     */
    void onValleysFound(List<Float> valleys);

    void onLeakSuspected(float memoryMb);
}
