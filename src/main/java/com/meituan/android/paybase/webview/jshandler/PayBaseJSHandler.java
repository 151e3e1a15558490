package com.meituan.android.paybase.webview.jshandler;

import android.content.Intent;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the pay bridge handlers that ServiceRegistry lists as FinanceJsHandler. exec() notes
 * when the call started; handlers that open a screen get its result through onActivityResult.
 */
public abstract class PayBaseJSHandler extends BaseJsHandler {

    public long startTime;

    @Override
    public void exec() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Answers with a JSON text: an object is sent as it is, other text under "data", null as an
     * empty success.
     */
    public void jsCallback(String result) {
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(result)) {
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                try {
                    json.put("data", result);
                } catch (JSONException ignored) {
                }
            }
        }
        jsCallback(json);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
