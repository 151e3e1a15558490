/*
 * Carries an MSI view event to JavaScript: the constructor stamps it with the view tag and the
 * current uptime and converts the name to its top form. dispatch then hands the tag, that name and
 * the payload to the RCTEventEmitter.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.os.SystemClock;
import android.text.TextUtils;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSIViewEvent extends Event<MSIViewEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int viewTag;
    public WritableMap eventData;
    public String eventName;

    public MSIViewEvent(String eventName, int viewTag, WritableMap eventData) {
        super(viewTag, SystemClock.uptimeMillis());
        if (PatchProxy.isSupport(new Object[]{eventName, new Integer(viewTag), eventData}, this, changeQuickRedirect, 7850306)) {
            PatchProxy.accessDispatch(new Object[]{eventName, new Integer(viewTag), eventData}, this, changeQuickRedirect, 7850306);
            return;
        }
        // The conversion runs before the field is set, so the stored name is never in the on form.
        this.eventName = this.toTopEventName(eventName);
        this.viewTag = viewTag;
        this.eventData = eventData;
    }

    /**
     * Converts a name to its top form: onTimeUpdate becomes topTimeUpdate, topTimeUpdate is kept,
     * and a bare change becomes topChange by upper-casing its first letter; null or empty input is
     * returned unchanged.
     */
    public final String toTopEventName(String eventName) {
        if (PatchProxy.isSupport(new Object[]{eventName}, this, changeQuickRedirect, 15904562)) {
            return (String) PatchProxy.accessDispatch(new Object[]{eventName}, this, changeQuickRedirect, 15904562);
        }

        if (TextUtils.isEmpty(eventName)) {
            return eventName;
        }

        if (eventName.startsWith("on")) {
            eventName = eventName.replaceFirst("on", "top");
            return eventName;
        } else if (eventName.startsWith("top")) {
            return eventName;
        } else {
            String first = eventName.substring(0, 1);
            String last = eventName.substring(1);
            eventName = "top" + first.toUpperCase() + last;
            return eventName;
        }
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, 11799513)) {
            PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, 11799513);
            return;
        }
        rctEventEmitter.receiveEvent(this.viewTag, this.eventName, this.eventData);
    }

    /**
     * Returns the converted top name, so the name reported here matches the one dispatch sends.
     */
    @Override
    public String getEventName() {
        return eventName;
    }
}
