package com.meituan.msc.mmpviews.scroll.custom.event;

import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.Event;

/**
 * A cell of the custom list built or disposed, sent for the cell with the item's index. The event
 * names (the list builder's itembuild and itemdispose) and the "index" key are guesses.
 */
public class ScrollCellEvent extends Event<ScrollCellEvent> {

    public enum EventType {
        ITEM_BUILD("itembuild"),
        ITEM_DISPOSE("itemdispose");

        private final String eventName;

        EventType(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }

    public final EventType eventType;
    public final int index;

    public ScrollCellEvent(int cellId, EventType eventType, int index, View view) {
        super(cellId, view);
        this.eventType = eventType;
        this.index = index;
    }

    public static ScrollCellEvent obtain(int cellId, EventType eventType, int index, View view) {
        return new ScrollCellEvent(cellId, eventType, index, view);
    }

    @Override
    public String getEventName() {
        return eventType.getEventName();
    }

    @Override
    public WritableMap getEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putInt("index", index);
        return eventData;
    }
}
