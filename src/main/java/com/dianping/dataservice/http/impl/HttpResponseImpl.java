package com.dianping.dataservice.http.impl;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.http.HttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A response of the HTTP or cache service: status, body, headers, error.
 */
public class HttpResponseImpl implements HttpResponse {

    public final int statusCode;
    public final Object result;
    public final List<NameValuePair> headers;
    public final Object error;

    /** The header map as name/value pairs, in the map's order; none for a null map. */
    public static List<NameValuePair> toHeaders(Map<String, String> map) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        if (map != null) {
            for (Map.Entry<String, String> header : map.entrySet()) {
                headers.add(new BasicNameValuePair(header.getKey(), header.getValue()));
            }
        }
        return headers;
    }

    public HttpResponseImpl(int statusCode, Object result, List<NameValuePair> headers, Object error) {
        this.statusCode = statusCode;
        this.result = result;
        this.headers = headers;
        this.error = error;
    }

    @Override
    public int statusCode() {
        return statusCode;
    }

    @Override
    public List<NameValuePair> headers() {
        return headers;
    }

    @Override
    public Object result() {
        return result;
    }

    @Override
    public Object error() {
        return error;
    }
}
