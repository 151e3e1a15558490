/*
 * Carries one blur event from a native view to React Native: create builds it from a view id, a
 * BlurEventType and optional data, and dispatch sends that data under the event name that the type
 * supplies.
 */
package com.meituan.android.mrn.component.realtimeblurview;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class BlurReadyEvent extends com.facebook.react.uimanager.events.ForkEvent<BlurReadyEvent> {
    public BlurEventType eventType;
    public WritableMap eventData;

    public BlurReadyEvent(BlurEventType eventType, WritableMap eventData) {
        this.eventType = eventType;
        this.eventData = eventData;
    }

    public static BlurReadyEvent create(int viewId, BlurEventType eventType, @Nullable WritableMap map) {
        BlurReadyEvent blurReadyEvent = new BlurReadyEvent(eventType, map);
        blurReadyEvent.init(viewId);
        return blurReadyEvent;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The map may be null, because create accepts a @Nullable map and passes it through
        // unchanged.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), eventData);
    }

    @Override
    public String getEventName() {
        return eventType.getEventName();
    }
}
