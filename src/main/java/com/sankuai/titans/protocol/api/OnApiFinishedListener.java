/*
 * Callback that ApiResponse.onResult invokes with the finished response, on the main thread.
 */
package com.sankuai.titans.protocol.api;

public interface OnApiFinishedListener {
    void onFinished(ApiResponse apiResponse);
}
