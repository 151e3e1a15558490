/*
 * Event that carries a JSONObject user state for a view tag; unless PatchProxy takes the call,
 * getEventName reports the fixed name "UserState", and getUserState hands back the object the
 * constructor stored.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.view.View;

import com.meituan.msc.uimanager.events.Event;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class UserStateEvent extends Event<UserStateEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public JSONObject userState;

    public UserStateEvent(int viewTag, View v, JSONObject userState) {
        super(viewTag, v);
        Object[] objArr = {Integer.valueOf(viewTag), v, userState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports this constructor it handles the call and userState is left
        // null; otherwise the given object reference is stored as it is.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14329046)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14329046);
        } else {
            this.userState = userState;
        }
    }

    @Override
    public String getEventName() {
        Object[] noneParams = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(noneParams, this, changeQuickRedirect2, 1948923)) {
            return (String) PatchProxy.accessDispatch(noneParams, this, changeQuickRedirect2, 1948923);
        }
        return "UserState";
    }

    public JSONObject getUserState() {
        return this.userState;
    }
}
