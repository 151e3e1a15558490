package com.dianping.titans.js;

import org.json.JSONObject;

/**
 * Receives the answer of a JS bridge method called from native code through a {@link BridgeManager}.
 */
public interface JsCallback {

    void jsCallback(JSONObject jsonObject);
}
