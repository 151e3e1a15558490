/*
 * Declares the callback that receives arrived messages as a list.
 */
package com.dianping.sdk.pike.message;

import java.util.List;

public interface MessageListener {
    /**
     * 可由开发者实现的消息监听器，消息到达时回调
     */
    void onMessageReceived(List<PikeMessage> messages);
}
