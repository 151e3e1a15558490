package com.meituan.msi.dispather;

import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

/**
 * Where msi sends the events of an API call: the event's kind, name, JSON data and the event
 * itself, or an event for the container alone (the members of {@link EventDispatcher}, for a
 * receiver that is not one).
 */
public interface MsiEventDispatcher {
    void dispatch(EventType eventType, String event, String data, BroadcastEvent broadcastEvent);

    void dispatchInner(String event, String data);
}
