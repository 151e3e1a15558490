package com.dianping.dataservice.http.impl;

import com.dianping.apache.http.NameValuePair;

import java.util.List;

/**
 * A response that tells which channel carried it ("http" for the plain HTTP service).
 */
public class TransportResponse extends HttpResponseImpl {

    public final String transport;

    public TransportResponse(int statusCode, Object result, List<NameValuePair> headers, Object error, String transport) {
        super(statusCode, result, headers, error);
        this.transport = transport;
    }

    public String getTransport() {
        return transport;
    }
}
