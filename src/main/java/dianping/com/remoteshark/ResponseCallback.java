/*
 * Receives the result of an asynchronous request; both onResponse and onFailure get the original
 * request and its response.
 */
package dianping.com.remoteshark;

/**
 * 请求回调
 */
public interface ResponseCallback {
    void onResponse(Request2 request, Response2 response);

    void onFailure(Request2 request, Response2 response);
}
