/*
 * A tap event that a label forwards to its target view, named onLabelTap and carrying the touch
 * point. MPLabelShadowNode.dispatchLabelTap builds it with the target's tag and view, then calls
 * setPosition before handing it to the target's onTap. dispatch sends the name, data and options
 * to the emitter's current page.
 */
package com.meituan.msc.mmpviews.label;

import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.events.ScrollEvent;

public class LabelTapEvent extends ScrollEvent<LabelTapEvent> {

    public Double touchX;
    public Double touchY;

    /**
     * Returns this so the call can chain after the constructor; the values come from the original
     * MotionEvent, in the label view's own coordinates.
     */
    public LabelTapEvent setPosition(double x, double y) {
        this.touchX = x;
        this.touchY = y;
        return this;
    }

    public LabelTapEvent(int viewTag, View scrollView) {
        super(viewTag, scrollView);
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(rctEventEmitter.getPageId(), getViewTag(), getEventName(), getEventData(), getEventOptions());
    }

    @Override
    public String getEventName() {
        return "onLabelTap";
    }

    @Override
    public WritableMap getEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putDouble("x", touchX);
        eventData.putDouble("y", touchY);
        // The index key is always present with a null value.
        eventData.putNull("index");
        return eventData;
    }

}
