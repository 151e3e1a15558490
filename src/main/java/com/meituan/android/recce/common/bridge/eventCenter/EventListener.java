package com.meituan.android.recce.common.bridge.eventCenter;

/**
 * Receives the data of an event posted to EventCenter under the name it listens to.
 */
public interface EventListener {
    void onEvent(String data);
}
