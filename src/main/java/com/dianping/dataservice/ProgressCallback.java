package com.dianping.dataservice;

/**
 * A request callback that also hears when the request starts and how far its transfer has come.
 */
public interface ProgressCallback<Q, R> extends RequestCallback<Q, R> {

    void onStart(Q request);

    void onProgress(Q request, int progress, int total);
}
