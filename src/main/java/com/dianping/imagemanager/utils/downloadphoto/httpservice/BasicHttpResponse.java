/*
 * Pairs an HTTP status code and header list with the result and error values held by SimpleResult.
 * All four are set once and returned unchanged.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

import java.util.List;

public class BasicHttpResponse extends SimpleResult implements HttpResponse {

    public List<NameValuePair> headers;
    public int statusCode;

    public BasicHttpResponse(int statusCode, Object resultValue, List<NameValuePair> headers, Object errorValue) {
        super(resultValue, errorValue);
        this.statusCode = statusCode;
        this.headers = headers;
    }

    @Override
    public List<NameValuePair> headers() {
        return headers;
    }

    @Override
    public int statusCode() {
        return statusCode;
    }

}
