package com.dianping.dataservice.http;

import com.dianping.dataservice.RequestCallback;

/**
 * Runs HTTP requests of the data service; a running request can be aborted by the callback that
 * started it.
 */
public interface HttpService {

    void exec(HttpRequest2 request, RequestCallback<HttpRequest2, HttpResponse> callback);

    void abort(HttpRequest2 request, RequestCallback<HttpRequest2, HttpResponse> callback, boolean mayInterruptIfRunning);
}
