package com.meituan.msc.common.model;

/**
 * An event of the container, known by its name.
 */
public interface Event {
    String getEventName();
}
