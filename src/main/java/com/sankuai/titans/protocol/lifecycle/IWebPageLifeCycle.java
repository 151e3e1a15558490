package com.sankuai.titans.protocol.lifecycle;

import android.net.http.SslError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.utils.SslErrorHandler;

/**
 * Events of a page in a web container, in the order the web view reports them.
 */
public interface IWebPageLifeCycle {
    /** True when the plugin has taken the url over and the page must not load it. */
    boolean onWebUrlLoad(ITitansWebPageContext pageContext, WebUrlLoadParam urlLoadParam);

    /** A response to serve instead of loading the request, or null to load it. */
    WebResourceResponse onWebShouldInterceptRequest(ITitansWebPageContext pageContext, WebResourceRequest request);

    void onWebPageFinish(ITitansWebPageContext pageContext);

    void onWebReceivedError(ITitansWebPageContext pageContext, String description, int errorCode, String failingUrl);

    /** True when the plugin has handled the SSL error. */
    boolean onWebReceivedSslError(ITitansWebPageContext pageContext, SslErrorHandler handler, SslError error);
}
