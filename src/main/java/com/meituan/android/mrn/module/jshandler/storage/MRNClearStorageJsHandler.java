/*
 * Handles the JS call that deletes one stored value. It rejects a missing or empty key with an
 * error callback; otherwise it asks MsiFacade to remove the key and reports success.
 */
package com.meituan.android.mrn.module.jshandler.storage;

import android.text.TextUtils;

import com.meituan.android.mrn.module.jshandler.MRNBaseJsHandler;
import com.meituan.msi.MsiFacade;

public class MRNClearStorageJsHandler extends MRNBaseJsHandler {

    public static final String KEY = "mrn.clearStorage";

    @Override
    public void exec() {
        String key = jsBean().argsJson.optString("key");
        if (TextUtils.isEmpty(key)) {
            jsCallbackErrorMsg("empty key");
            return;
        }
        try {
            // Any failure here is swallowed, so the caller gets the same success callback whether
            // or not the removal worked.
            MsiFacade.removeCipValue(key, null);
        } catch (Throwable ignore) {
        }
        jsCallback();
    }

    @Override
    public String getSignature() {
        return "PwvuLACRJ9uuQk0zEX8/IlhGVVOCxaytHjcW+WT5zYU7lfxwIM3o4bPn5TROA25erVntEObBxHZXZ0IO5ZGCjg==";
    }
}
