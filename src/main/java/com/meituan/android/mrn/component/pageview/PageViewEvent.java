/*
 * Carries a named event and its payload to JS through React Native's event system. create binds
 * the event to a view tag and the current uptime. dispatch later hands tag, name and payload to
 * RCTEventEmitter.receiveEvent. The name needs to match one of the direct event types
 * MRNPageViewManager exports before a JS prop receives it.
 */
package com.meituan.android.mrn.component.pageview;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageViewEvent extends Event<PageViewEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sent as is, so it is null when create was given no payload.
     */
    public WritableMap eventData;
    /**
     * Returned by getEventName, which both dispatch here and React Native's event dispatcher read.
     */
    public String eventName;

    public PageViewEvent(String str, WritableMap writableMap) {
        Object[] objArr = {str, writableMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5184672)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5184672);
            return;
        }
        this.eventName = str;
        this.eventData = writableMap;
    }

    /**
     * The view tag is bound through init, which dispatch later reads with getViewTag. Building
     * the event with the constructor alone leaves it unbound. The payload may be null.
     */
    public static PageViewEvent create(int i, @NonNull String str, @Nullable WritableMap writableMap) {
        Object[] objArr = {new Integer(i), str, writableMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7842600)) {
            return (PageViewEvent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7842600);
        }
        PageViewEvent pageViewEvent = new PageViewEvent(str, writableMap);
        // The timestamp is taken from SystemClock.uptimeMillis when the event is created, not when
        // it is dispatched.
        pageViewEvent.init(i, SystemClock.uptimeMillis());
        return pageViewEvent;
    }

    @Override
    public void dispatch(RCTEventEmitter rCTEventEmitter) {
        Object[] objArr = {rCTEventEmitter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 680295)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 680295);
        } else {
            rCTEventEmitter.receiveEvent(getViewTag(), getEventName(), this.eventData);
        }
    }

    /**
     * Unlike the other methods, this one has no PatchProxy check and always returns the stored
     * name.
     */
    @Override
    public String getEventName() {
        return this.eventName;
    }
}
