package com.meituan.msc.uimanager.events;

/**
 * Told when the dispatcher has sent a batch of queued events to JS.
 */
public interface DispatchListener {
    void onBatchEventDispatched();
}
