/*
 * postEvent passes the event name and data to the shared EventCenter for immediate dispatch.
 */
package com.meituan.android.recce.common.bridge.eventCenter;

import com.google.gson.JsonArray;
import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.RecceInterface;

public class EventCenterApi extends CustomApi {
    @RecceInterface(paramsList = {"eventName", "eventData"}, resultList = {})
    public byte[] postEvent(String name, String data, JsonArray _cb) {
        EventCenter.getDefault().dispatchEvent(name, data);
        // Returns "1" whether or not any listener handled the event.
        return "1".getBytes();
    }
}
