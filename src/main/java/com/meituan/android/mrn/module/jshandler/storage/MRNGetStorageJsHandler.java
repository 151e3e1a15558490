/*
 * Answers the JS call that reads one stored value by key. It replies with an object whose "value"
 * field holds the stored string, or JSON null when nothing is stored.
 */
package com.meituan.android.mrn.module.jshandler.storage;

import android.text.TextUtils;

import com.meituan.android.mrn.module.jshandler.MRNBaseJsHandler;
import com.meituan.msi.MsiFacade;

import org.json.JSONObject;

public class MRNGetStorageJsHandler extends MRNBaseJsHandler {

    public static final String KEY = "mrn.getStorage";

    @Override
    public void exec() {
        String key = jsBean().argsJson.optString("key");
        if (TextUtils.isEmpty(key)) {
            jsCallbackErrorMsg("empty key");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String value = MsiFacade.getCipValue(key);
            // A missing entry becomes an explicit JSON null rather than an absent field, so the
            // reply carries a "value" key unless the lookup throws.
            if (value == null) {
                jsonObject.put("value", JSONObject.NULL);
            } else {
                jsonObject.put("value", value);
            }
        } catch (Exception ignore) {
        }
        // If the lookup threw, the callback still reports success, with an empty object.
        jsCallback(jsonObject);

    }

    @Override
    public String getSignature() {
        return "iWIw0gZOW51c3wGs0JJiq26zw9kR+S4QUngHy3xJKGqi1Yw6JyykVYI89EbQ+YvT5DJVtpBv1Wws8vK/DY7uhw==";
    }
}
