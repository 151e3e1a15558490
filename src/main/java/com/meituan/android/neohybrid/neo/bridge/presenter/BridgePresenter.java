package com.meituan.android.neohybrid.neo.bridge.presenter;

import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * Delivers what a customised bridge answers back to its page.
 */
public interface BridgePresenter {

    void postJson(JSONObject jsonObject);

    void postCallback(int status, String functionName, JsonObject data);

    void postData(JsonObject data);

    void reloadPage();

    void finishPage();
}
