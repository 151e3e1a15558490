/*
 * Receives the originating request with its result on success or failure.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

public interface ResultCallback<T extends UrlSource, R extends Result2> {

    public void onSuccess(T request, R result);

    public void onFailure(T request, R result);
}
