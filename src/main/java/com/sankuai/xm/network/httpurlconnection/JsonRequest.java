/*
 * Represents a request whose body is a JSON object, taken either from a JSONObject set directly or
 * built from a parameter map. getJsonObject builds the object on first use and caches it, and
 * getBody and getValue both read through that cache. The remaining methods are chainable setters
 * that return this, and several of them delegate to the parent request.
 */
package com.sankuai.xm.network.httpurlconnection;

import com.sankuai.xm.network.NetworkRequest2;
import com.sankuai.xm.network.httpurlconnection.retry.RetryPolicy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends NetworkRequest2 {
    /**
     * Holds the cached JSON body; once it is non-null it takes precedence over params and is what
     * getBody serializes.
     */
    public JSONObject json = null;
    public Map<String, Object> params = null;



    public JsonRequest(String url) {
        setUrl(url);
    }

    /**
     * Returns the serialized JSON, or an empty string when neither json nor params is set or
     * building the object throws.
     */
    @Override
    public String getBody() {
        try {
            JSONObject jsonObject = getJsonObject();
            if (jsonObject != null) {
                return jsonObject.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }

    public Object getValue(String key) {
        try {
            if (getJsonObject() != null) {
                // JSONObject.get throws JSONException for an absent key, and that exception is
                // printed and turned into a null result.
                return getJsonObject().get(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject toJsonObject() throws JSONException {
        // Converts the parameter map as it is; a null map yields null rather than an empty object.
        if (params != null) {
            return new JSONObject(params);
        }
        return null;
    }

    public JsonRequest addParam(String key, String value) {
        putParam(key, value);
        return this;
    }

    public JSONObject getJsonObject() throws JSONException {
        // The object is built only while json is still null, so changing params after the first
        // call does not alter the cached object.
        if (json == null) {
            json = toJsonObject();
        }
        return json;
    }

    public RetryPolicy getRetryPolicy() {
        return super.getRetryStrategy();
    }

    public JsonRequest removeHeader(String key) {
        getHeaders().remove(key);
        return this;
    }

    public JsonRequest addTask(TimedNetworkTask task) {
        super.registerTask(task);
        return this;
    }

    public JsonRequest setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    /**
     * Replaces the cached object directly, so params is no longer consulted while json is
     * non-null.
     */
    public JsonRequest setJson(JSONObject json) {
        this.json = json;
        return this;
    }

    public JsonRequest setRetryPolicy(RetryPolicy retryPolicy) {
        super.setRetryStrategy(retryPolicy);
        return this;
    }

}
