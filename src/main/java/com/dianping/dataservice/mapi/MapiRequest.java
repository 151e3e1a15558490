package com.dianping.dataservice.mapi;

import com.dianping.dataservice.Request;

/**
 * A request of the mapi service: a URL with its method, body, headers and cache policy.
 */
public interface MapiRequest extends Request {

    String method();

    CachePolicy defaultCacheType();
}
