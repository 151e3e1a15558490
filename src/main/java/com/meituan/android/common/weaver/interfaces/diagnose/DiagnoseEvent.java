package com.meituan.android.common.weaver.interfaces.diagnose;

/**
 * One named event that a tracer attaches to its span, with the time it happened.
 */
public class DiagnoseEvent {

    public final String name;

    public final long timestamp;

    public DiagnoseEvent(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }
}
