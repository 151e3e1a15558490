/*
 * An event carrying one boolean, sent to the page as onChange with the flag stored under the key
 * value.
 */
package com.meituan.msc.mmpviews.switcher;

import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.events.ScrollEvent;

public class CheckedChangeEvent extends ScrollEvent<CheckedChangeEvent> {

    public boolean checked;

    @Override
    public WritableMap getEventData() {
        WritableMap map = Arguments.createMap();
        map.putBoolean("value", checked);
        return map;
    }

    public CheckedChangeEvent(int surfaceId, boolean checked, View view) {
        super(surfaceId, view);
        this.checked = checked;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // Routes the event by the emitter's page id and this event's view tag, and passes the view
        // itself along with the data.
        rctEventEmitter.receiveEvent(rctEventEmitter.getPageId(), getViewTag(), getEventName(), getEventData(), getView());
    }

    @Override
    public String getEventName() {
        return "onChange";
    }
}
