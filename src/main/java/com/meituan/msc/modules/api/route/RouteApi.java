/*
 * Answers the "getCurrentRoute" API call with the path of the page currently shown in the hosting
 * activity, by building a JSON object and passing it to the callback's success path.
 */
package com.meituan.msc.modules.api.route;

import com.meituan.msc.extern.IApiCallback;
import com.meituan.msc.modules.api.ActivityApi;
import com.meituan.msc.modules.page.PageManager;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteApi extends ActivityApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String[] getSupportedApis() {
        return new String[]{"getCurrentRoute"};
    }

    @Override
    public void invoke(String event, JSONObject jsonObject, IApiCallback callback) {
        if (event.equals("getCurrentRoute")) {
            JSONObject respData = new JSONObject();
            try {
                PageManager pm = getPageManager();
                // With no page manager, put receives null, which in org.json removes the key, so
                // the callback gets an empty object.
                respData.put("route", pm == null ? null : pm.getCurrentPage().getPagePath());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onSuccess(respData);
        }
    }


}
