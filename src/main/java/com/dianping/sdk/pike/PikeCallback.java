/*
 * Reports how a send ended: a failure code with a message, or success with a message.
 */
package com.dianping.sdk.pike;

public interface PikeCallback {
    //发送失败
    void onFailed(int code, String message);

    //发送成功
    void onSuccess(String message);
}
