package com.meituan.android.recce.events;

/**
 * Receives the answer of an asynchronous call into the running bundle.
 */
public interface RecceEventCallback {
    void onResult(RecceEventResult result);
}
