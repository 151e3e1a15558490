/*
 * Adds start and progress hooks to RequestCallback2, with progress reported out of max.
 */
package com.dianping.nvnetwork;

public interface RequestCallback extends RequestCallback2 {

    void onStart(Request request);

    void onProgress(Request request, int progress, int max);
}
