package com.dianping.dataservice.http;

import com.dianping.apache.http.NameValuePair;

import java.io.InputStream;
import java.net.Proxy;
import java.util.List;

/**
 * A plain HTTP request: URL, method, body, headers, timeout, proxy and whether redirects are
 * followed.
 */
public class BasicHttpRequest implements HttpRequest2 {

    public final String url;
    public final String method;
    public final InputStream body;
    public final List<NameValuePair> headers;
    public final long timeout;
    public final Proxy proxy;
    public final boolean followRedirects;

    public BasicHttpRequest(String url, String method, InputStream body, List<NameValuePair> headers, long timeout, Proxy proxy, boolean followRedirects) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.headers = headers;
        this.timeout = timeout;
        this.proxy = proxy;
        this.followRedirects = followRedirects;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public String method() {
        return method;
    }

    @Override
    public InputStream getBody() {
        return body;
    }

    @Override
    public List<NameValuePair> headers() {
        return headers;
    }

    @Override
    public long timeout() {
        return timeout;
    }
}
