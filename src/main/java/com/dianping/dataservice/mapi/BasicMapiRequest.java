package com.dianping.dataservice.mapi;

import com.dianping.apache.http.NameValuePair;
import com.dianping.nvnetwork.Request;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

/**
 * A mapi request as callers build it: URL, method, form body, cache policy, headers and timeout (ms),
 * whether it may fail over to another channel, and the signer applied to its network request.
 */
public class BasicMapiRequest<T> implements MapiRequest {

    /** Signs the network request built from a mapi request. */
    public interface Signer {
        Request sign(Request request);
    }

    public final String url;
    public final String method;
    public final MapiForm input;
    public final CachePolicy cachePolicy;
    public final boolean disableStatistics;
    public final List<NameValuePair> headers;
    public final long timeout;
    public boolean failOver;
    public Signer signer;

    public BasicMapiRequest(String url, String method, MapiForm input, CachePolicy cachePolicy,
                            boolean disableStatistics, List<NameValuePair> headers, long timeout) {
        this.url = url;
        this.method = method;
        this.input = input;
        this.cachePolicy = cachePolicy;
        this.disableStatistics = disableStatistics;
        this.headers = headers;
        this.timeout = timeout;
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
    public CachePolicy defaultCacheType() {
        return cachePolicy;
    }

    @Override
    public InputStream getBody() {
        return input == null ? null : new ByteArrayInputStream(input.encode().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public List<NameValuePair> headers() {
        return headers;
    }

    @Override
    public long timeout() {
        return timeout;
    }

    public void setFailOver(boolean failOver) {
        this.failOver = failOver;
    }

    public void setSigner(Signer signer) {
        this.signer = signer;
    }
}
