package com.sankuai.titans.debug.adapter.old;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/**
 * Debug hook that sends the web container's requests through a proxy.
 */
public interface IOldWebProxyIntercept {
    /** Sets the proxy url; an empty one turns the proxy off. */
    void setProxyUrl(String proxyUrl);

    /** The response fetched through the proxy, or null to load the request normally. */
    WebResourceResponse interceptRequest(WebResourceRequest request);
}
