/*
 * Declares a callback that receives a status string for a given app id.
 */
package com.meituan.android.mercury.msc.adaptor.callback;

public interface PreloadStatusCallback {
    void onStatus(String appId, String status);
}
