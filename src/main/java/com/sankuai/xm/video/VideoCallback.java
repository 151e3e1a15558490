/*
 * Callback reporting a video job's success with id, url and token, its failure, or its progress.
 */
package com.sankuai.xm.video;

@SuppressWarnings("WeakerAccess")
public interface VideoCallback {

    void onSuccess(int videoId, String url, String token);

    void onFailure(int code, String message);

    void onProgress(int writedCount);
}
