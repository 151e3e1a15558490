package com.sankuai.titans.debug.adapter.old;

/**
 * Debug hook that sends the web container's requests through a proxy.
 */
public interface IOldWebProxyIntercept {
    /** Sets the proxy url; an empty one turns the proxy off. */
    void setProxyUrl(String proxyUrl);
}
