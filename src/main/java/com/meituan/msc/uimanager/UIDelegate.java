package com.meituan.msc.uimanager;

/**
 * Hears a batch of view updates: its start and, after it ran, its end with the batch's id.
 */
public interface UIDelegate {
    void onUpdateStart();

    void onUpdateEnd(int batchId);
}
