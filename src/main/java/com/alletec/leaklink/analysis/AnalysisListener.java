package com.alletec.leaklink.analysis;

/**
 * Callback interface for memory analysis events.
 * The host application implements this to react to leak detection and OOM reports.
 */
public interface AnalysisListener {

    /**
     * Called roughly every tenth sample, and only while no leak has been reported.
     */
    void onMemoryUpdate(float usedMemoryMb);

    /**
     * memoryClassMb is the heap limit from getMemoryClass, used as the scale for usedMemoryMb.
     */
    void onLeakSuspected(float usedMemoryMb, int memoryClassMb);

    void onResultReady(String result, String stackTrace);
}
