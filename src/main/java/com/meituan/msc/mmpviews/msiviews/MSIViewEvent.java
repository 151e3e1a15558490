package com.meituan.msc.mmpviews.msiviews;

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

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public WritableMap getEventData() {
        return eventData;
    }
}
