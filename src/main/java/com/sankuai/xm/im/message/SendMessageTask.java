/*
 * Starts sending one message: marks it status 3, and if MessageSender accepts it, reports the
 * status and lets the listener prepare it with a SendMessageCallback that carries on; otherwise it
 * fails with code 10019.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message2;

public class SendMessageTask implements Runnable {
    public final MessageSender sender;
    public final Message2 message;
    public final IMClient.SendPrepareCallback listener;
    public final boolean forceSend;

    public SendMessageTask(MessageSender sender, Message2 msg, IMClient.SendPrepareCallback listener, boolean forceSend) {
        this.sender = sender;
        this.message = msg;
        this.listener = listener;
        this.forceSend = forceSend;
    }

    @Override
    public void run() {
        // Set before the check, so a rejected message is also reported with status 3.
        message.setMsgStatus(3);
        if (MessageSender.isSendable(this.sender, message)) {
            this.listener.onStatusChanged(message, message.getMsgStatus());
            this.listener.onPrepare(message, new SendMessageCallback(this));
        } else {
            MessageSender.notifySendFailed(this.sender, message, 10019,
                    1, this.listener);
        }
    }
}
