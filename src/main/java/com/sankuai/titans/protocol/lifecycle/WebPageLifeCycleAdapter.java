/*
 * Gives every page event a neutral answer, so a plugin can extend this class and override only the
 * events it handles.
 */
package com.sankuai.titans.protocol.lifecycle;

import android.net.http.SslError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.utils.SslErrorHandler;

/**
 * A page lifecycle that takes nothing over: urls load, requests go to the network, errors are
 * left to the container.
 */
public class WebPageLifeCycleAdapter implements IWebPageLifeCycle {

    @Override
    public boolean onWebUrlLoad(ITitansWebPageContext pageContext, WebUrlLoadParam urlLoadParam) {
        // False lets the page load the url itself.
        return false;
    }

    @Override
    public WebResourceResponse onWebShouldInterceptRequest(ITitansWebPageContext pageContext, WebResourceRequest request) {
        // Null tells the web view to fetch the request from the network.
        return null;
    }

    @Override
    public void onWebPageFinish(ITitansWebPageContext pageContext) {
    }

    @Override
    public void onWebReceivedError(ITitansWebPageContext pageContext, String description, int errorCode, String failingUrl) {
    }

    @Override
    public boolean onWebReceivedSslError(ITitansWebPageContext pageContext, SslErrorHandler handler, SslError error) {
        // False leaves the SSL error to the container's own handling.
        return false;
    }
}
