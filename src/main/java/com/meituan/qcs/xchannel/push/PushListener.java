/*
 * Callback for messages pushed over the long connection, run on the dispatcher's executor.
 */
package com.meituan.qcs.xchannel.push;

import com.meituan.qcs.xchannel.push.model.PushMessage;
import com.meituan.qcs.xchannel.util.SingleThread;

/**
 * 来自 server 端通过长连接推下来的消息
 */
public interface PushListener {

    @SingleThread
    void onMessage(PushMessage.Message message);
}
