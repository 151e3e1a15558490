package com.meituan.msi.bean;

/**
 * Kinds of events that msi sends to a page.
 */
public enum EventType {
    /** An event every listener of the name hears. */
    COMMON_EVENT,
    /** An event of one view of the page. */
    VIEW_EVENT,
    /** An event that stays inside the container. */
    INNER_EVENT
}
