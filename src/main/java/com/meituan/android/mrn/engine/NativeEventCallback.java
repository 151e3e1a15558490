/*
 * Receives an emitted event's name, its array data and a work-thread flag.
 */
package com.meituan.android.mrn.engine;

import com.facebook.react.bridge.ReadableArray;

public interface NativeEventCallback {
    void onEventEmitted(String eventName, ReadableArray eventData, boolean isWorkThread);
}
