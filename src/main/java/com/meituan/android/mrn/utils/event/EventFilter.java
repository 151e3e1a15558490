package com.meituan.android.mrn.utils.event;

/**
 * Whether an event of the container's event dispatcher is stopped before its listeners, and whether
 * it is handed to this listener.
 */
public interface EventFilter {
    boolean shouldIntercept(String eventName, Object sender, Object params);

    boolean shouldDispatch(String eventName, Object sender, Object params);
}
