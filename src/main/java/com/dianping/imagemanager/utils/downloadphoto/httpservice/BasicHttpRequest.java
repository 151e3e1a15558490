/*
 * Describes one HTTP request as plain public fields: URL, method, optional body stream, header
 * list, proxy, redirect flag and a timeout value. The shorter constructors chain into the
 * seven-argument one, filling absent parts with null, zero or false. createGet and
 * createGetWithRedirect build body-less GET requests. Connect and read timeouts come from the
 * shared ImageConfig instance, not from the stored timeout field.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

import com.dianping.imagemanager.base.ImageConfig;

import java.io.InputStream;
import java.net.Proxy;
import java.util.List;

public class BasicHttpRequest extends AbstractUrlSource implements HttpRequest2 {

    public List<NameValuePair> headers;
    public String method;
    public InputStream body;
    public Proxy proxy;

    public boolean followRedirects;
    public long timeout;

    public static final String METHOD_GET = "GET";
    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_HEAD = "HEAD";

    public BasicHttpRequest(String url, String method, InputStream body) {
        // With no headers and a zero timeout, the chain leaves proxy null and followRedirects
        // false.
        this(url, method, body, null, 0L);
    }

    public BasicHttpRequest(String url, String method, InputStream body, List<NameValuePair> headers) {
        this(url, method, body, headers, 0L);
    }

    public BasicHttpRequest(String url, String method, InputStream inputstream, List<NameValuePair> headers, long timeout) {
        this(url, method, inputstream, headers, timeout, null);
    }

    public BasicHttpRequest(String url, String method, InputStream inputstream, List<NameValuePair> headers, long timeout,
            Proxy proxy) {
        this(url, method, inputstream, headers, timeout, proxy, false);
    }

    public BasicHttpRequest(String url, String method, InputStream inputstream, List<NameValuePair> headers, long timeout,
            Proxy proxy, boolean followRedirects) {
        super(url);
        this.method = method;
        this.body = inputstream;
        this.headers = headers;
        this.timeout = timeout;
        this.proxy = proxy;
        this.followRedirects = followRedirects;
    }

    public static HttpRequest2 createGet(String url) {
        return new BasicHttpRequest(url, METHOD_GET, null, null);
    }

    public static HttpRequest2 createGetWithRedirect(String url, boolean followRedirects) {
        // Passing 0 and null keeps the same defaults as createGet, so only the redirect flag
        // differs.
        return new BasicHttpRequest(url, METHOD_GET, null, null, 0, null, followRedirects);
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
    public String method() {
        return method;
    }

    @Override
    public int getConnectTimeout() {
        // Read from the ImageConfig singleton on every call, so a config change also affects
        // requests already built.
        return ImageConfig.getInstance().connectTimeout;
    }

    @Override
    public int getReadTimeout() {
        return ImageConfig.getInstance().readTimeout;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public Proxy getProxy() {
        return this.proxy;
    }
    
    @Override
    public void addHeaders(List<NameValuePair> nameValuePairs) {
        // A null list is ignored. When no headers exist yet, the caller's list is adopted as-is,
        // so later additions write into that same list. Otherwise the entries are appended, which
        // needs the existing list to be modifiable.
        if (nameValuePairs == null) {
            return;
        }
        if (this.headers != null) {
            this.headers.addAll(nameValuePairs);
        } else {
            this.headers = nameValuePairs;
        }
    }

    @Override
    public String toString() {
        // Yields the method, a colon and a space, then the URL.
        return method + ": " + super.toString();
    }
}
