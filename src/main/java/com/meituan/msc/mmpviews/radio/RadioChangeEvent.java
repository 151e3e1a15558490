/*
 * Carries a radio group's newly selected value to the script side as an onChange event. The group
 * sets the value through withValue, and getEventData wraps it in a map under the key value.
 */
package com.meituan.msc.mmpviews.radio;

import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.events.ScrollEvent;

public class RadioChangeEvent extends ScrollEvent<RadioChangeEvent> {
    public String value;

    public RadioChangeEvent(int viewTag, View target) {
        super(viewTag, target);
    }

    @Override
    public String getEventName() {
        return "onChange";
    }

    public RadioChangeEvent withValue(String value) {
        this.value = value;
        return this ;
    }

    @Override
    public WritableMap getEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putString("value", value);
        return eventData;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // Sends to the emitter's own page, with this view's tag and the coalescing key inherited
        // from ScrollEvent.
        rctEventEmitter.receiveEvent(rctEventEmitter.getPageId(), getViewTag(), getEventName(), getEventData(), getCoalescingKey());
    }
}
