/*
 * Abstract description of one prefetch network request: URL, method, params, body, integer timeout
 * and tag.
 */
package com.meituan.msc.lib.interfaces.requestprefetch;

/**
 * 网络请求类
 */
public abstract class RequestPrefetchInfo {
    public abstract String getUrl();

    public abstract String getMethod();

    public abstract RequestPrefetchParams getParams();

    public abstract String getBody();

    public abstract int getTimeout();

    public abstract String getTag();
}
