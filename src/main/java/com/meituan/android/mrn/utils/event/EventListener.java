package com.meituan.android.mrn.utils.event;

import java.util.Collection;

/**
 * A listener of the container's event dispatcher: the kinds it listens to, and what it does with
 * one event of them.
 */
public interface EventListener {

    Collection<EventType> getEventTypes();

    void dispatch(EventType type, Object event);
}
