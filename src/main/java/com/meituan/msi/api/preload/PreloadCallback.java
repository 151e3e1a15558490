package com.meituan.msi.api.preload;

/**
 * The outcome of a container's preload; errorCode 1 means the container failed to preload.
 */
public interface PreloadCallback {
    void onSuccess(PreloadBizResp preloadBizResp);

    void onError(String errorMsg, int errorCode);
}
