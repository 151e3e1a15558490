/*
 * Callback for one subscribed topic: raw payload bytes on receipt, or an error code and message.
 */
package com.meituan.android.common.horn.extra.sharkpush;

public interface MessageListener {
    void onReceive(String topic, byte[] payload);

    void onError(String topic, int errorCode, String errorMessage);
}
