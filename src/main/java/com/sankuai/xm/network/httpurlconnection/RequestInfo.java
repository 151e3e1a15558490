/*
 * Holds a snapshot of a request's URL, headers and parameters for header builders to read.
 * fromRequest derives it from a live NetRequest and parses the body as a JSON object into params,
 * while create builds it from given values. Both copy the maps into new HashMaps, so later edits
 * to the snapshot's maps leave the source maps unchanged. Both return null for an empty URL.
 */
package com.sankuai.xm.network.httpurlconnection;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sankuai.xm.base.util.JSONUtils;
import com.sankuai.xm.network.net.NetRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestInfo {
    public String url;
    public Map<String, String> headers;
    public Map<String, Object> params;

    @Nullable
    public static RequestInfo fromRequest(final NetRequest request) {
        if (request == null || TextUtils.isEmpty(request.getUrl())) {
            return null;
        }

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.url = request.getUrl();
        if (request.getHeaders() != null) {
            requestInfo.headers = new HashMap<>(request.getHeaders());
        }

        // A body that is empty or is not a JSON object leaves params null; for example, a
        // form-encoded body such as a=1 fails parsing and is ignored.
        String body = request.getBody();
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject json = new JSONObject(body);
                requestInfo.params = JSONUtils.toMap(json);
            } catch (Exception e) {
                // nothing could be done
            }
        }

        return requestInfo;
    }

    public static RequestInfo create(final String url, final Map<String, String> headers, final Map<String, Object> params) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.url = url;
        if (headers != null) {
            requestInfo.headers = new HashMap<>(headers);
        }

        if (params != null) {
            requestInfo.params = new HashMap<>(params);
        }

        return requestInfo;
    }

    /**
     * Returns null when the source had no header map, so callers must check the result before use.
     */
    @Nullable
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Nullable
    public Map<String, Object> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }
}
