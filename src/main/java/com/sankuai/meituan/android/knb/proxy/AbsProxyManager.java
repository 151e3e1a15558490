package com.sankuai.meituan.android.knb.proxy;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.IOException;

/**
 * Base of the web container's request proxies: a null response lets the WebView load the request
 * normally.
 */
public abstract class AbsProxyManager {
    public abstract WebResourceResponse getProxyResponse(WebResourceRequest request) throws IOException;
}
