package com.meituan.msc.uimanager.intersection;

import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.Event;

/**
 * An observer's change event, with its data as the observer built it. It belongs to no view, so
 * its tag is -1 (a guess; the script finds the observer by the data's observerId). Each one is
 * sent: none coalesces with another.
 */
public class IntersectionEvent extends Event<IntersectionEvent> {

    public static final int NO_VIEW_TAG = -1;

    public final String eventName;
    public final WritableMap data;

    public IntersectionEvent(String eventName, WritableMap data) {
        super(NO_VIEW_TAG);
        this.eventName = eventName;
        this.data = data;
    }

    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public WritableMap getEventData() {
        return data;
    }
}
