// Stand-in for the dynamic-layout template engine: an event sent through an EventController.
package com.meituan.android.dynamiclayout.controller.event;

import android.content.Context;

public class DynamicEvent {
    public final String eventName;
    public final EventType eventType;
    public final Context context;

    public DynamicEvent(String eventName, EventType eventType, Context context) {
        this.eventName = eventName;
        this.eventType = eventType;
        this.context = context;
    }
}
