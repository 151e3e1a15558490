package com.meituan.msc.mmpviews.msiviews;

import android.view.View;

import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.Event;

/**
 * An event of an MSI component's view, sent to the page under the name and with the data given.
 */
public class MSIViewEvent extends Event<MSIViewEvent> {
    public final String eventName;
    public final WritableMap eventData;

    public MSIViewEvent(String eventName, int viewTag, WritableMap eventData) {
        super(viewTag);
        this.eventName = eventName;
        this.eventData = eventData;
    }

    /**
     * The event of the view given, which it is sent for.
     */
    public MSIViewEvent(String eventName, int viewTag, WritableMap eventData, View view) {
        super(viewTag, view);
        this.eventName = eventName;
        this.eventData = eventData;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public WritableMap getEventData() {
        return eventData;
    }
}
