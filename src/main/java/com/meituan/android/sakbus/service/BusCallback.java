package com.meituan.android.sakbus.service;

/**
 * The answer of a bus call: its result, a failure at a stage ("router" when no service or method
 * takes the call) with code and message, or an event the service sends while it runs. A caller
 * overrides what it handles.
 */
public abstract class BusCallback {

    public void onSuccess(Object result) {
    }

    public void onError(String errorStage, String errorCode, String errorMessage) {
    }

    public void onEvent(String eventName, String eventType, String message) {
    }
}
