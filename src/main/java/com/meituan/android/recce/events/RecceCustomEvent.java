package com.meituan.android.recce.events;

/**
 * An event of a view (by its id) that goes back to the bundle, with optional JSON data.
 */
public class RecceCustomEvent {
    private final int viewTag;
    private final String eventName;
    private final String eventData;

    public RecceCustomEvent(int viewTag, String eventName, String eventData) {
        this.viewTag = viewTag;
        this.eventName = eventName;
        this.eventData = eventData;
    }

    public static RecceCustomEvent create(int viewTag, String eventName, String eventData) {
        return new RecceCustomEvent(viewTag, eventName, eventData);
    }

    public int getViewTag() {
        return viewTag;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventData() {
        return eventData;
    }
}
