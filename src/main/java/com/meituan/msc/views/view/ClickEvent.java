/*
 * Turns a tap on a view into an event with an empty payload. The event has the name "topClick", is
 * never merged with other events, and on dispatch passes the emitter's page id, the view id and an
 * empty map to receiveEvent.
 */
package com.meituan.msc.views.view;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClickEvent extends Event<ClickEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String eventName = "topClick";

    public ClickEvent(int viewId) {
        super(viewId);
        Object[] objArr = {Integer.valueOf(viewId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy.isSupport reports a replacement for this key and receiver, accessDispatch
        // runs it. super(viewId) has already stored the view id either way.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14311735)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14311735);
        }
    }

    @Override
    public String getEventName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10918327)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10918327);
        }
        return "topClick";
    }

    @Override
    public boolean canCoalesce() {
        // Returning false tells the event queue not to merge this click with a later one of the
        // same kind.
        return false;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        Object[] objArr = {rctEventEmitter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4234261)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4234261);
        } else {
            // The name comes from getEventName rather than the constant, so a redirected
            // getEventName also changes the name sent here.
            rctEventEmitter.receiveEvent(rctEventEmitter.getPageId(), getViewId(), getEventName(), Arguments.createMap());
        }
    }
}
