/*
 * Handles the JS call that stores a string under a key at a given level. It passes the key, value
 * and level to CipStorageHelper and replies with success.
 */
package com.meituan.android.mrn.module.jshandler.storage;

import android.text.TextUtils;

import com.meituan.android.mrn.module.jshandler.MRNBaseJsHandler;
import com.meituan.msi.util.cipStorage.CipStorageHelper;

public class MRNSetStorageJsHandler extends MRNBaseJsHandler {

    public static final String KEY = "mrn.setStorage";

    @Override
    public void exec() {
        String key = jsBean().argsJson.optString("key");
        if (TextUtils.isEmpty(key)) {
            jsCallbackErrorMsg("empty key");
            return;
        }
        String value = jsBean().argsJson.optString("value");
        // optInt gives 0 when level is absent or not a number, so such a call is stored at level 1
        // after the swap below; level 2 stays 2.
        int level = jsBean().argsJson.optInt("level");
        // levels 0 and 1 are swapped before being passed on
        if (level == 0) {
            level = 1;
        } else if (level == 1) {
            level = 0;
        }
        try {
            // optString turns a missing value into an empty string. Storage errors are swallowed,
            // and success is still reported.
            CipStorageHelper.putValue(key, null, level, value);
        } catch (Throwable ignore) {
        }
        jsCallback();

    }

    @Override
    public String getSignature() {
        return "jKZSqAeDKP8UlVFTkBPcKB+67y0IGBccSH5Afkl4Owy0rcwn7Tkvygr7lVoCpjR1VFn2c8NJyHCc1xFBrG3WUg==";
    }
}
