package com.sankuai.xm.imui.listener;

/**
 * Follows the downloads of the chat's files, by their address.
 */
public interface CallerVerifier {

    void onProgress(String url, int percent);

    void onSuccess(String url, String filePath);

    void onFailure(String url, int errorCode, String error);
}
