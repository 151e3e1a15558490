/*
 * Holds an app loader event's name, a JSON parameter string and the ids of the pages it targets;
 * the constructor sets them, and callers read them through the getters or the public fields.
 */
package com.meituan.msc.modules.apploader.events;

import com.meituan.msc.common.model.Event;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Event raised by the app loader, carrying a JSON parameter and the target page ids.
 */
public class AppLoaderEvent implements Event {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String eventName;
    public String jsonParam;
    public String[] pageIds;

    @Override
    public String getEventName() {
        return this.eventName;
    }

    public String getJsonParam() {
        return jsonParam;
    }

    public String[] getPageIds() {
        return pageIds;
    }

    public AppLoaderEvent(String eventName, String jsonParam, String[] pageIds) {
        Object[] objArr = {eventName, jsonParam, pageIds};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered for this constructor, the call is dispatched to it and
        // returns early, leaving all three fields null unless the patch sets them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5018b405ca894b6d578e61958e1e3a08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5018b405ca894b6d578e61958e1e3a08");
            return;
        }
        this.eventName = eventName;
        this.jsonParam = jsonParam;
        this.pageIds = pageIds;
    }
}
