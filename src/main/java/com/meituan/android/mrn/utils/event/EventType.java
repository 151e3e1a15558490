package com.meituan.android.mrn.utils.event;

/**
 * A kind of event of the container's event dispatcher, known by its name.
 */
public class EventType {

    public final String name;

    public EventType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
