package com.meituan.msc.mmpviews.swiper.event;

import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.Event;

/**
 * The swiper's "change" event, its data the new current index as "current" (what the custom scroll
 * controller keeps for a swiper inside a pre-rendered item). The event name is a guess from the
 * mini-program's bindchange.
 */
public class SwiperChangeEvent extends Event<SwiperChangeEvent> {
    public int current;

    public SwiperChangeEvent(int viewTag, View view, int current) {
        super(viewTag, view);
        this.current = current;
    }

    @Override
    public String getEventName() {
        return "change";
    }

    @Override
    public WritableMap getEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putInt("current", current);
        return eventData;
    }
}
