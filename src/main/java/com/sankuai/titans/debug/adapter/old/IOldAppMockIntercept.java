package com.sankuai.titans.debug.adapter.old;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/**
 * Debug hook of the old web container that sends page requests to the mock server.
 */
public interface IOldAppMockIntercept extends IOldPlugin {
    /** The mocked response, or null to load the request normally. */
    WebResourceResponse interceptRequest(WebResourceRequest request, String appId);
}
