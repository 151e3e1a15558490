package com.meituan.android.qcsc.business.ws;

import com.meituan.qcs.xchannel.push.model.PushMessage;

/**
 * The native side of every push that reaches the script pages over the channel: the arrival is
 * written to the channel's log, whether or not a page still listens.
 */
public class WsMessageHandler {

    public static void handle(PushMessage.Message message) {
        if (message == null) {
            return;
        }
        WsUtils.logXChannel("push topic:" + message.getContent() + " messageId:" + message.getMessageId());
    }
}
