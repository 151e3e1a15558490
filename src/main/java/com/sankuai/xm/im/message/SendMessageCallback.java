/*
 * Continues a SendMessageTask after its listener's onPrepare: the prepared message is validated
 * again, then handed to the sender for handling and sending; any failure reports the task's
 * original message, not the prepared one.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.Message2;

public class SendMessageCallback implements Callback<Message2> {
    public final SendMessageTask task;

    public SendMessageCallback(SendMessageTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Message2 msg) {
        // A positive cts, read before validation, is copied into both cts and sts.
        long sts = msg.getCts();
        int errorCode = MessageSender.validateMessage(this.task.sender, msg, this.task.forceSend, false);
        if (errorCode != 0) {
            onFailure(errorCode, null);
            return;
        }
        if (sts > 0) {
            msg.setCts(sts);
            msg.setSts(sts);
        }
        this.task.sender.handlePreparedMessage(msg, this.task.listener);
        MessageSender.sendPreparedMessage(this.task.sender, msg, false, this.task.listener);
    }

    @Override
    public void onFailure(int code, String reason) {
        MessageSender.notifySendFailed(this.task.sender, this.task.message, code, 4, this.task.listener);
    }
}
