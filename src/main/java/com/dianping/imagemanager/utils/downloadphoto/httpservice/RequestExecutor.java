/*
 * Runs a request synchronously through execute, or queued through enqueue, reporting to a
 * ResultCallback.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

public interface RequestExecutor<T extends UrlSource, R extends Result2> {

    R execute(T request);

    void enqueue(T request, ResultCallback<T, R> callback);

    void enqueueCached(T request, ResultCallback<T, R> callback, boolean cached);

}
