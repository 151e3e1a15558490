/*
 * Fluent holder for a URL and an optional Params object whose JSON object becomes the POST body.
 */
package com.meituan.android.common.aidata.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求：地址和参数，参数以 JSON 体 POST 出去
 */
public class RequestBuilder {
    private String url;
    private Params params;

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 备好参数表，之后才能 params()
     */
    public RequestBuilder prepare() {
        if (params == null) {
            params = new Params();
        }
        return this;
    }

    /**
     * Returns null until prepare has been called, so chained puts need prepare first.
     */
    public Params params() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public String body() {
        // Without params the body is an empty JSON object, not empty text.
        return params == null ? "{}" : params.json.toString();
    }

    public static class Params {
        final JSONObject json = new JSONObject();

        public Params put(String key, Object value) {
            try {
                // A JSONException, for example from a non-finite number, is swallowed and the key
                // is left out.
                json.put(key, value);
            } catch (JSONException ignored) {
            }
            return this;
        }
    }
}
