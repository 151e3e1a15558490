/*
 * An Event that carries a name, a page id, an index, visibility and enabled flags and a JSON
 * payload, each set through chained setters that return the same object. getEventName and
 * getEventData expose the name and the payload. The payload is wrapped as an MSCWritableMap, and
 * an empty one is created when none was set. Each patchable method first asks PatchProxy whether a
 * replacement handles it. If one does, that result is returned and the method's own body is
 * skipped.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class WxsEvent extends Event {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;
    public int index;
    public boolean visible;
    public String eventName;
    public JSONObject extraData;

    public WxsEvent(int i) {
        super(i);
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 2381991)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 2381991);
            return;
        }
        // Runs only when no replacement took the call. Without it the index would start at 0,
        // which looks like a real position, instead of -1, which marks it as unset.
        this.index = -1;
    }

    @Override
    public String getEventName() {
        // Null until setEventName is called.
        return this.eventName;
    }

    @Override
    public WritableMap getEventData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 11387889)) {
            return (WritableMap) PatchProxy.accessDispatch(objArr, this, redirect, 11387889);
        }
        // The new empty object is kept in the field, so repeated calls wrap the same JSONObject
        // rather than a fresh one each time.
        if (this.extraData == null) {
            this.extraData = new JSONObject();
        }
        return new MSCWritableMap(this.extraData);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public WxsEvent setEnabled(boolean z) {
        this.enabled = z;
        return this;
    }

    public WxsEvent setVisible(boolean z) {
        this.visible = z;
        return this;
    }

    public WxsEvent setExtraData(JSONObject json) {
        this.extraData = json;
        return this;
    }

    public WxsEvent setEventName(String str) {
        this.eventName = str;
        return this;
    }

    /**
     * The page the event is for (a synthetic event's, see WxsController.dispatchWxsEvent).
     */
    public int pageId;

    public WxsEvent setPageId(int pageId) {
        this.pageId = pageId;
        return this;
    }

    public WxsEvent setIndex(int i) {
        this.index = i;
        return this;
    }

    @Override
    public void dispatch(RCTEventEmitter emitter) {
    }
}
