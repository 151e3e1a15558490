// Stand-in for the dynamic-layout template engine: a handler of the events of one name and type.
package com.meituan.android.dynamiclayout.controller.event;

import android.text.TextUtils;

import com.meituan.android.dynamiclayout.controller.EventController;

public abstract class EventHandler {
    public String eventName;
    public EventType eventType;
    public Object tag;

    public EventHandler(String eventName, EventType eventType, Object tag) {
        this.eventName = eventName;
        this.eventType = eventType;
        this.tag = tag;
    }

    public boolean accepts(DynamicEvent event) {
        return event != null && eventType == event.eventType && TextUtils.equals(eventName, event.eventName);
    }

    public abstract void onEvent(DynamicEvent dynamicEvent, EventController eventController);
}
