package com.sankuai.xm.network.httpurlconnection;

import org.json.JSONObject;

/**
 * The answer of a BaseRequest: the reply's JSON object, or the error code (the HTTP status, -1
 * with no reply or a reply that is not a JSON object) and its message. What either throws is
 * logged.
 */
public abstract class JsonCallback {

    public abstract void onSuccess(JSONObject result) throws Exception;

    public abstract void onFailure(int code, String msg) throws Exception;
}
