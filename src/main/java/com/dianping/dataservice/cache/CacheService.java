package com.dianping.dataservice.cache;

import com.dianping.dataservice.RequestCallback;
import com.dianping.dataservice.http.HttpRequest2;
import com.dianping.dataservice.http.HttpResponse;

/**
 * Keeps responses of requests: a lookup answers the stored copy (success while it is fresh, failure
 * when it is stale or missing).
 */
public interface CacheService {

    void exec(HttpRequest2 request, RequestCallback<HttpRequest2, HttpResponse> callback);

    boolean store(HttpRequest2 request, HttpResponse response, long time);
}
