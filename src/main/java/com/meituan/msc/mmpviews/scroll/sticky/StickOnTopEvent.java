/*
 * Scroll event that reports whether a sticky element is pinned at the top. It is sent to script
 * under the name stickontopchange with a map holding one boolean under isStickOnTop. The
 * constructor stores the flag, getEventData builds the map, and dispatch hands the emitter's page
 * id, the view tag, the name, the map and the view to receiveEvent. Each method first lets
 * PatchProxy take the call and skips its body when it does.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.events.ScrollEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StickOnTopEvent extends ScrollEvent<StickOnTopEvent> {
    public static final String EVENT_NAME = "stickontopchange";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and read by getEventData on every call.
     */
    public boolean stickOnTop;

    public StickOnTopEvent(int i, View view, boolean stickOnTop) {
        super(i, view);
        // The boolean is boxed as a Byte of 1 or 0 for the patch argument array.
        Object[] objArr = {Integer.valueOf(i), view, Byte.valueOf(stickOnTop ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 394873)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 394873);
        } else {
            this.stickOnTop = stickOnTop;
        }
    }

    @Override
    public WritableMap getEventData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15076037)) {
            return (WritableMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15076037);
        }
        // A new map is built on every call, so each dispatch sends its own payload.
        WritableMap createMap = Arguments.createMap();
        createMap.putBoolean("isStickOnTop", this.stickOnTop);
        return createMap;
    }

    @Override
    public void dispatch(RCTEventEmitter rCTEventEmitter) {
        Object[] objArr = {rCTEventEmitter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1446358)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1446358);
        } else {
            // The page id comes from the emitter, not from the event. The name and data are
            // fetched through getEventName and getEventData at dispatch time.
            rCTEventEmitter.receiveEvent(rCTEventEmitter.getPageId(), getViewTag(), getEventName(), getEventData(), getView());
        }
    }

    @Override
    public String getEventName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5337228)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5337228);
        }
        return EVENT_NAME;
    }
}
