package com.meituan.mmp.lib.model;

/**
 * One call of an API from the mini program's script: the API's name, its parameters as JSON text
 * and the id the script waits for the answer under.
 */
public class Event {
    private final String name;
    private final String params;
    private final int callbackId;

    public Event(String name, String params, int callbackId) {
        this.name = name;
        this.params = params;
        this.callbackId = callbackId;
    }

    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
    }

    public int getCallbackId() {
        return callbackId;
    }
}
