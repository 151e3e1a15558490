/*
 * Declares an HTTP connection: set its method, URL, headers, timeouts, redirect, cache and retry
 * options, tag, interceptor and listener, then read its response code, headers, length, body
 * stream or error, and disconnect.
 */
package com.sankuai.xm.network.http;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

public interface HttpConnection {
    void disconnect();

    int getContentLength();

    Throwable getError();

    String getHeaderField(String name);

    InputStream getInputStream();

    Map<String, List<String>> getRequestHeaders();

    Map<String, List<String>> getResponseHeaders();

    int getResponseCode();

    URL getUrl();

    void setConnectTimeout(int timeout);

    void setFollowRedirects(boolean followRedirects);

    void setInterceptor(Interceptor2 interceptor);

    void setListener(TraceAnalyzer listener);

    /**
     * Returns the connection so calls that configure it can be chained.
     */
    HttpConnection setMethod(String method);

    void setReadTimeout(int timeout);

    void setRequestHeader(String name, String value);

    void setRetryCount(int retryCount);

    void setTag(String tag);

    void setUseCaches(boolean useCaches);

    void setUrl(String url) throws java.net.MalformedURLException;
}
