package com.dianping.dataservice.mapi;

import com.dianping.dataservice.http.HttpRequest2;

/**
 * A request of the mapi service: a URL with its method, body, headers and cache policy.
 */
public interface MapiRequest extends HttpRequest2 {

    String method();

    CachePolicy defaultCacheType();
}
