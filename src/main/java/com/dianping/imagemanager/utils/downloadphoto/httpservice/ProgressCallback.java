/*
 * Adds start and progress notifications, with a progress count and total, to the success and
 * failure callbacks.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

public interface ProgressCallback<T extends UrlSource, R extends Result2> extends ResultCallback<T, R> {

    public void onStart(T request);

    public void onProgress(T request, int progress, int total);

}
