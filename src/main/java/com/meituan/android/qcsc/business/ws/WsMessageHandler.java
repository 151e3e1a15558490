package com.meituan.android.qcsc.business.ws;

import com.meituan.qcs.xchannel.push.model.PushMessage;

/**
 * The native side of every push that reaches the script pages over the channel: the message is
 * reported to the boundary monitor, whether or not a page still listens.
 */
public class WsMessageHandler {

    public static void handle(PushMessage.Message message) {
        WsUtils.reportPushMessage(message);
    }
}
