package com.dianping.sdk.pike.message;

import java.util.List;

/**
 * Receives the messages pushed to a Pike client, in batches.
 */
public interface MessageReceiver {
    void onMessageReceived(List<PikeReceivedMessage> list);
}
