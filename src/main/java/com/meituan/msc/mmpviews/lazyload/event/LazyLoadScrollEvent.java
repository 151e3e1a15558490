package com.meituan.msc.mmpviews.lazyload.event;

import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.events.ScrollEvent;

/**
 * A lazy-load or custom list's scroll, or its reaching the upper or lower end (those with zero
 * velocity), sent for the list's own view id. "onScroll" is the name the custom scroll controller
 * reads back with "scrollLeft"/"scrollTop"; the end events' names, the other keys (the velocities as
 * deltaX/deltaY, the view's size as scrollWidth/scrollHeight) and sending them in DIP are guesses.
 */
public class LazyLoadScrollEvent extends ScrollEvent<LazyLoadScrollEvent> {

    public enum EventType {
        ON_SCROLL("onScroll"),
        SCROLL_TO_UPPER("onScrolltoupper"),
        SCROLL_TO_LOWER("onScrolltolower");

        private final String eventName;

        EventType(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }

    public final EventType eventType;
    public final int scrollX;
    public final int scrollY;
    public final float xVelocity;
    public final float yVelocity;
    public final int width;
    public final int height;

    public LazyLoadScrollEvent(int viewId, EventType eventType, int scrollX, int scrollY, float xVelocity,
                               float yVelocity, int width, int height, View view) {
        super(viewId, view);
        this.eventType = eventType;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.xVelocity = xVelocity;
        this.yVelocity = yVelocity;
        this.width = width;
        this.height = height;
    }

    public static LazyLoadScrollEvent obtain(int viewId, EventType eventType, int scrollX, int scrollY, float xVelocity,
                                             float yVelocity, int width, int height, View view) {
        return new LazyLoadScrollEvent(viewId, eventType, scrollX, scrollY, xVelocity, yVelocity, width, height, view);
    }

    @Override
    public String getEventName() {
        return eventType.getEventName();
    }

    @Override
    public WritableMap getEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putDouble("scrollLeft", PixelUtil.pxToDp(scrollX));
        eventData.putDouble("scrollTop", PixelUtil.pxToDp(scrollY));
        eventData.putDouble("scrollWidth", PixelUtil.pxToDp(width));
        eventData.putDouble("scrollHeight", PixelUtil.pxToDp(height));
        eventData.putDouble("deltaX", xVelocity);
        eventData.putDouble("deltaY", yVelocity);
        return eventData;
    }
}
