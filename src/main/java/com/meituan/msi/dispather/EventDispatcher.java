package com.meituan.msi.dispather;

import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

/**
 * What a container gives msi to deliver events to its pages: the event's kind, name, JSON data
 * and the event itself.
 */
public interface EventDispatcher {
    void dispatch(EventType eventType, String event, String data, BroadcastEvent broadcastEvent);

    void dispatchInner(String event, String data);
}
