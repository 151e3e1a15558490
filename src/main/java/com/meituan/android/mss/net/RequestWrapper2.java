/*
 * Gives the signing code one view of a request: its method, URL, single headers, content type, and
 * all headers as either a map or an ordered list of Header2 pairs. Every accessor reads the
 * wrapped request again on each call, and nothing is cached.
 */
package com.meituan.android.mss.net;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestWrapper2 {
    public Request request;

    public RequestWrapper2(Request request) {
        this.request = request;
    }

    public String getContentType() {
        RequestBody requestBody = request.body();
        if (requestBody == null) {
            return "";
        } else {
            // A missing body and a missing content type both come back as an empty string, so
            // callers can test with isEmpty instead of checking for null.
            return request.body().contentType() == null ? "" : request.body().contentType();
        }
    }

    public Map<String, String> getHeaders() {
        // When a header name repeats, the map keeps only the last value put, while getHeaderList
        // keeps every entry in order.
        Map<String, String> result = new HashMap<>();
        for (HeaderEntry header : request.headers()) {
            result.put(header.name(), header.value());
        }
        return result;
    }

    public List<com.meituan.android.mss.net.Header2> getHeaderList() {
        List<com.meituan.android.mss.net.Header2> result = new ArrayList<>();
        for (HeaderEntry header : request.headers()) {
            result.add(new com.meituan.android.mss.net.Header2(header.name(), header.value()));
        }
        return result;
    }

    public String getHeader(String name) {
        return request.header(name);
    }

    public String getMethod() {
        return request.method();
    }

    public String getUrl() {
        return request.url();
    }
}
