package com.dianping.dataservice.http.impl;

import com.dianping.apache.http.a;
import com.dianping.dataservice.http.HttpResponse;

import java.util.List;

/**
 * A response of the HTTP or cache service: status, body, headers, error.
 */
public class HttpResponseImpl implements HttpResponse {

    public final int statusCode;
    public final Object result;
    public final List<a> headers;
    public final Object error;

    public HttpResponseImpl(int statusCode, Object result, List<a> headers, Object error) {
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
    public List<a> headers() {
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
