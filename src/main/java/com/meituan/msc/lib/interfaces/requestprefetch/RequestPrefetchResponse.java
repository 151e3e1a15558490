/*
 * Holds a prepared prefetch request's url, method, headers and JSON body. The nested builder fills
 * these through chained setters, and build() copies them into this class's final fields. The
 * getters return the same values as the public fields.
 */
package com.meituan.msc.lib.interfaces.requestprefetch;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

/**
 * The prepared prefetch request as the executor sees it: url, method, headers and JSON body.
 */
public class RequestPrefetchResponse {
    public final String url;
    public final String method;
    public final Map<String, String> headers;
    public final JsonElement body;

    public RequestPrefetchResponse(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        // The builder's map itself is kept, not a copy, so headers added to the builder after
        // build() also appear in this response.
        this.headers = builder.headers;
        this.body = builder.body;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public JsonElement getBody() {
        return body;
    }

    public static class Builder {
        public String url;
        public String method;
        public final Map<String, String> headers = new HashMap<>();
        public JsonElement body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        /**
         * A repeated name replaces the earlier value, since the map holds one value per name.
         */
        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder body(JsonElement body) {
            this.body = body;
            return this;
        }

        public RequestPrefetchResponse build() {
            return new RequestPrefetchResponse(this);
        }
    }
}
