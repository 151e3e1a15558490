package com.dianping.dataservice.mapi.impl;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.model.SimpleMsg;

import java.util.List;

/**
 * The answer of {@link MapiDataService}: status, decoded model, headers, the raw body, the error
 * (the server's {@link SimpleMsg}, a transport error or one of the markers below), and whether it
 * came from the cache and when.
 */
public class MApiErrors implements MapiResponse {

    public static final String HTTP_STATUS_ERROR = "http status error";
    public static final String PARSE_ERROR = "parse error";

    public final int statusCode;
    public final Object result;
    public final List<NameValuePair> headers;
    public final byte[] rawData;
    public final Object error;
    public final boolean isCache;
    public final long time;

    public MApiErrors(int statusCode, Object result, List<NameValuePair> headers, byte[] rawData, Object error) {
        this(statusCode, result, headers, rawData, error, false, 0);
    }

    public MApiErrors(int statusCode, Object result, List<NameValuePair> headers, byte[] rawData, Object error, boolean isCache, long time) {
        this.statusCode = statusCode;
        this.result = result;
        this.headers = headers;
        this.rawData = rawData;
        this.error = error;
        this.isCache = isCache;
        this.time = time;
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
    public SimpleMsg message() {
        return error instanceof SimpleMsg ? (SimpleMsg) error : null;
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
