/*
 * Posts a JSON body to the SDK's HTTP server and turns the reply into a JSONObject for a
 * JsonCallback. getBody starts from toJson, which a subclass may override, and adds request
 * params. onComplete sends a nonzero error code or an unparsable body to onFailure, and a parsed
 * object to onSuccess.
 */
package com.sankuai.xm.base;

import com.sankuai.xm.network.NetLog;
import com.sankuai.xm.network.NetworkRequest2;
import com.sankuai.xm.network.NetworkResponse;
import com.sankuai.xm.network.httpurlconnection.HttpUrlConnectionUtil;
import com.sankuai.xm.network.httpurlconnection.JsonCallback;
import com.sankuai.xm.network.httpurlconnection.retry.RetryPolicy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the SDK's HTTP server that posts a JSON object (its data, with its parameters
 * added) and hands the JSON reply to its callback.
 */
public class BaseRequest extends NetworkRequest2 {
    public JSONObject data;
    public JsonCallback callback;

    public BaseRequest(String url, JSONObject data, JsonCallback callback) {
        setUrl(url);
        this.data = data;
        this.callback = callback;
        // Both constructors mark the body as JSON.
        getHeaders().put("Content-Type", "application/json");
    }

    public BaseRequest(String url, JsonCallback callback) {
        this(url, null, callback);
    }

    public void setBody(JSONObject data) {
        this.data = data;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        setRetryStrategy(retryPolicy);
    }

    public JSONObject toJson() throws JSONException {
        return data;
    }

    @Override
    public String getBody() {
        try {
            JSONObject json = toJson();
            if (json == null) {
                // With no data, the body is built from the params alone, and is "{}" if there are
                // none.
                json = new JSONObject();
            }
            for (Map.Entry<String, Object> param : getParams().entrySet()) {
                // Keys already in the JSON win over params: data {"a":1} with param a=2 sends a=1.
                if (!json.has(param.getKey())) {
                    json.put(param.getKey(), param.getValue());
                }
            }
            return json.toString();
        } catch (JSONException e) {
            // A body that can't be built is logged with the URL and returned as null.
            NetLog.exception(e, "BaseRequest::getBody %s", getUrl());
            return null;
        }
    }

    @Override
    public void onComplete(NetworkResponse response) {
        // The parent's completion handling runs first, even when there is no callback.
        super.onComplete(response);
        if (callback == null) {
            return;
        }
        try {
            // Any nonzero errorCode is a failure, and the body is not read.
            if (response.errorCode != 0) {
                callback.onFailure(response.errorCode, response.errorMessage);
                return;
            }
            JSONObject result;
            try {
                result = new JSONObject(response.body);
            } catch (JSONException | NullPointerException e) {
                callback.onFailure(HttpUrlConnectionUtil.ERROR_NO_RESPONSE, "not a JSON reply: " + response.body);
                return;
            }
            callback.onSuccess(result);
        } catch (Exception e) {
            NetLog.exception(e, "BaseRequest::onComplete %s", getUrl());
        }
    }
}
