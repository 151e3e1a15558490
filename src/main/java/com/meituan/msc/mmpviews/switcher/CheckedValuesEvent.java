/*
 * An event that carries an array of strings as onChange data. CheckboxGroupView creates it with
 * its own id and fills it through setValues before dispatching it.
 */
package com.meituan.msc.mmpviews.switcher;

import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.events.ScrollEvent;

import org.json.JSONArray;

public class CheckedValuesEvent extends ScrollEvent<CheckedValuesEvent> {
    @Override
    public WritableMap getEventData() {
        WritableMap map = Arguments.createMap();
        // values is only assigned by setValues, so the event must be filled in before it is
        // dispatched.
        map.putArray("value", values);
        return map;
    }

    public CheckedValuesEvent(int surfaceId, View view) {
        super(surfaceId, view);
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(rctEventEmitter.getPageId(), getViewTag(), getEventName(), getEventData(), getView());
    }

    @Override
    public String getEventName() {
        return "onChange";
    }

    public ReadableArray values;
    /**
     * Wraps the JSON array in an MSCReadableArray and returns this, so the call can be chained
     * after the constructor.
     */
    public CheckedValuesEvent setValues(JSONArray values) {
        this.values = new MSCReadableArray(values);
        return this;
    }
}
