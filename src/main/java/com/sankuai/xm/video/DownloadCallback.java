package com.sankuai.xm.video;

/**
 * The outcome of a clip's download: the local path, a failure with its code, or the percentage done.
 */
public interface DownloadCallback {

    void onSuccess(int code, String path);

    void onFailure(int code, String message);

    void onProgress(int progress);
}
