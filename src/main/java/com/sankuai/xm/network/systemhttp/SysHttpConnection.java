/*
 * Wraps HttpURLConnection behind HttpConnection and sends lazily: the setters only record the
 * address, method, headers, timeouts and flags, and the first getter that needs the outcome calls
 * execute. execute builds an InterceptorChain whose last step is open. The PrefetchTracker it
 * produces is cached in response, so every later getter reads the same status, headers, connection
 * and error, and settings changed afterwards have no effect. open tries up to retryCount + 1 times
 * and keeps the last error when all of them fail; disconnect closes the cached connection if there
 * is one.
 */
package com.sankuai.xm.network.systemhttp;

import com.sankuai.xm.network.http.HttpConnection;
import com.sankuai.xm.network.http.Interceptor2;
import com.sankuai.xm.network.http.InterceptorChain;
import com.sankuai.xm.network.http.PrefetchTracker;
import com.sankuai.xm.network.http.TraceAnalyzer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An HttpConnection on the system's HttpURLConnection. The first read of the outcome sends the
 * request through the interceptor, if one is set, and opens the connection, tried again retryCount
 * times while it fails; a listener, if set, writes the body. The tag is the request's method.
 */
public class SysHttpConnection implements HttpConnection {
    /**
     * Null until setUrl succeeds; a malformed string throws there and leaves the earlier value.
     */
    public URL url;
    public String method = "GET";
    /**
     * Each name maps to a list of values, and open adds every value in the list as its own request
     * property.
     */
    public final Map<String, List<String>> requestHeaders = new HashMap<>();
    public int connectTimeout;
    public int readTimeout;
    public boolean followRedirects = true;
    public boolean useCaches;
    public int retryCount;
    public Interceptor2 interceptor;
    public TraceAnalyzer listener;
    /**
     * Null until the first execute and never cleared afterwards, so the chain runs at most once
     * per object.
     */
    public PrefetchTracker response;

    @Override
    public void setUrl(String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    /**
     * Synchronized so that getters on different threads cannot run the chain twice.
     */
    public final synchronized PrefetchTracker execute() {
        if (response == null) {
            InterceptorChain chain = new InterceptorChain() {
                @Override
                public PrefetchTracker createFinalResponse() {
                    return open(request());
                }
            };
            chain.requestData.url = url;
            chain.requestData.method = method;
            // The chain gets this same map, not a copy, so an interceptor that edits the chain's
            // headers edits requestHeaders too.
            chain.requestData.headers = requestHeaders;
            if (interceptor != null) {
                chain.addInterceptor(interceptor);
            }
            response = chain.execute();
            // A chain that answers null is treated as a failure: status -1, with no connection and
            // no error.
            if (response == null) {
                response = new PrefetchTracker();
            }
        }
        return response;
    }

    public final PrefetchTracker open(com.sankuai.xm.network.http.Request request) {
        PrefetchTracker result = new PrefetchTracker();
        // attempt counts from 0, so retryCount 2 gives up to three tries, run one after another
        // with no pause; 0 or a negative count gives a single try.
        for (int attempt = 0; ; attempt++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                connection.setRequestMethod(request.method);
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                connection.setInstanceFollowRedirects(followRedirects);
                connection.setUseCaches(useCaches);
                for (Map.Entry<String, List<String>> header : request.headers.entrySet()) {
                    for (String value : header.getValue()) {
                        connection.addRequestProperty(header.getKey(), value);
                    }
                }
                if (listener != null) {
                    connection.setDoOutput(true);
                    // The listener writes before the status is asked for, and it writes again on
                    // each retry.
                    listener.writeTo(connection.getOutputStream());
                }
                // Any status, 4xx and 5xx included, counts as success here; only an exception
                // leads to another try.
                result.code = connection.getResponseCode();
                result.headers = connection.getHeaderFields();
                result.connection = connection;
                // Clears any error a failed earlier try left in the shared result.
                result.error = null;
                return result;
            } catch (IOException | RuntimeException e) {
                result.error = e;
                if (attempt >= retryCount) {
                    return result;
                }
            }
        }
    }

    @Override
    public void disconnect() {
        // Does nothing before the first execute, and leaves response in place, so getters called
        // afterwards still return the cached outcome.
        if (response != null && response.connection != null) {
            response.connection.disconnect();
        }
    }

    @Override
    public int getContentLength() {
        HttpURLConnection connection = execute().connection;
        // -1 when no connection was opened, the same value HttpURLConnection gives for an unknown
        // length.
        return connection == null ? -1 : connection.getContentLength();
    }

    @Override
    public Throwable getError() {
        return execute().error;
    }

    @Override
    public String getHeaderField(String name) {
        HttpURLConnection connection = execute().connection;
        return connection == null ? null : connection.getHeaderField(name);
    }

    /** The body, or the error body of a status of 400 or more; null with none or on failure. */
    @Override
    public InputStream getInputStream() {
        PrefetchTracker result = execute();
        if (result.connection == null) {
            return null;
        }
        try {
            return result.code >= 400 ? result.connection.getErrorStream() : result.connection.getInputStream();
        } catch (IOException e) {
            // Stored in the cached result, so getError reports this failure afterwards.
            result.error = e;
            return null;
        }
    }

    @Override
    public Map<String, List<String>> getRequestHeaders() {
        return requestHeaders;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        // Null when every try failed, since headers are set only on success.
        return execute().headers;
    }

    @Override
    public int getResponseCode() {
        // -1 when every try failed.
        return execute().code;
    }

    @Override
    public URL getUrl() {
        return url;
    }

    @Override
    public void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    @Override
    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    @Override
    public void setInterceptor(Interceptor2 interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void setListener(TraceAnalyzer listener) {
        this.listener = listener;
    }

    @Override
    public HttpConnection setMethod(String method) {
        this.method = method;
        return this;
    }

    @Override
    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    @Override
    public void setRequestHeader(String name, String value) {
        // Replaces any earlier values of the name with just this one.
        requestHeaders.put(name, Collections.singletonList(value));
    }

    @Override
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public void setTag(String tag) {
        this.method = tag;
    }

    @Override
    public void setUseCaches(boolean useCaches) {
        this.useCaches = useCaches;
    }
}
