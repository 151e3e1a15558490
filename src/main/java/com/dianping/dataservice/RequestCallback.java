package com.dianping.dataservice;

/**
 * Receives the outcome of one request of the data service: its response on success, or the failed
 * response (status code, error message) on failure.
 */
public interface RequestCallback<Q, R> {

    void onSuccess(Q request, R response);

    void onFailure(Q request, R response);
}
