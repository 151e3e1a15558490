package com.meituan.msc.common.lib.preload;

/**
 * Told how a preload of a mini-program ended: what was preloaded, why it failed, or that it was
 * cancelled.
 */
public interface PreloadCallback {
    void onSuccess(PreloadConfig config);

    void onFail(String message, Exception e);

    void onCancel();
}
