package com.sankuai.titans.debug.business.plugin.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads what the debug proxies need from a web request.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class WebResourceRequestUtil {

    /**
     * The headers that answer a cross-origin preflight (an OPTIONS request), or null for any other
     * request.
     */
    public static Map<String, String> buildOptionResponseHeader(WebResourceRequest request) {
        if (!"OPTIONS".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        Map<String, String> requestHeaders = request.getRequestHeaders();
        String origin = HttpResponseUtil.header(requestHeaders, "Origin");
        String allowHeaders = HttpResponseUtil.header(requestHeaders, "Access-Control-Request-Headers");
        Map<String, String> headers = new HashMap<>();
        headers.put("Access-Control-Allow-Origin", TextUtils.isEmpty(origin) ? "*" : origin);
        headers.put("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, OPTIONS");
        headers.put("Access-Control-Allow-Headers", TextUtils.isEmpty(allowHeaders) ? "*" : allowHeaders);
        headers.put("Access-Control-Allow-Credentials", "true");
        return headers;
    }

    /**
     * The request's headers and content type; the web view gives no body, so it stays null.
     */
    public static WebResourceRequestAnalysisHeaderData analysisHeader(WebResourceRequest request) {
        WebResourceRequestAnalysisHeaderData data = new WebResourceRequestAnalysisHeaderData();
        Map<String, String> requestHeaders = request.getRequestHeaders();
        data.requestHeaders = requestHeaders == null ? new HashMap<String, String>() : new HashMap<>(requestHeaders);
        data.contentType = HttpResponseUtil.header(data.requestHeaders, "Content-Type");
        data.addAccessControlHeaderToResponse = !TextUtils.isEmpty(HttpResponseUtil.header(data.requestHeaders, "Origin"));
        return data;
    }
}
