/*
 * Reports a preload's outcome for a URL: success, or an error code with a message.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

public interface PreloadCallback
{
    // 预加载成功
    void onSuccess(String url);

    // 预加载失败
    void onError(String url, int errorCode, String msg);
}
