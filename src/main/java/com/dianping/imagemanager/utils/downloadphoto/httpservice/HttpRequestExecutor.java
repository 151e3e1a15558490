package com.dianping.imagemanager.utils.downloadphoto.httpservice;

/**
 * Fixes the request and result types to HttpRequest2 and HttpResponse.
 */
public interface HttpRequestExecutor extends RequestExecutor<HttpRequest2, HttpResponse> {

    // binds the executor to HttpRequest2/HttpResponse

}
