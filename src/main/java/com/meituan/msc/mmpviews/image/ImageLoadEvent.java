package com.meituan.msc.mmpviews.image;

import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.Event;

/**
 * An image view's load result: "onLoad" with the image's width and height, or "onError" with its
 * message (the names the swiper's listener reads; the data's keys are guesses from the
 * mini-program's image load and error events).
 */
public class ImageLoadEvent extends Event<ImageLoadEvent> {
    public static final String ON_LOAD = "onLoad";
    public static final String ON_ERROR = "onError";

    private final String eventName;
    private final int width;
    private final int height;
    private final String errMsg;

    public ImageLoadEvent(int viewTag, View view, String eventName, int width, int height, String errMsg) {
        super(viewTag, view);
        this.eventName = eventName;
        this.width = width;
        this.height = height;
        this.errMsg = errMsg;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public WritableMap getEventData() {
        WritableMap eventData = Arguments.createMap();
        if (ON_ERROR.equals(eventName)) {
            eventData.putString("errMsg", errMsg);
        } else {
            eventData.putInt("width", width);
            eventData.putInt("height", height);
        }
        return eventData;
    }
}
