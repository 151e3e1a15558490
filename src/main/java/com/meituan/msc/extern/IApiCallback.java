package com.meituan.msc.extern;

import org.json.JSONObject;

/**
 * The answer of an API call that the host runs for the mini program: its result.
 */
public interface IApiCallback {

    void onSuccess(JSONObject result);
}
