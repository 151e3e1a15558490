/*
 * Scheduled by MessageSendCallback on success. When run, it reports result code 0 and the uuid of
 * the message returned by the send to the send listener registered for the current session.
 */
package com.sankuai.xm.imui;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.imui.listener.ListenerManager;
import com.sankuai.xm.imui.session.listener.MessageSendListener;

public final class SendSuccessNotifier implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MessageSendCallback owner;
    public final IMMessage message;

    public SendSuccessNotifier(MessageSendCallback sendCallback, IMMessage sentMessage) {
        this.owner = sendCallback;
        this.message = sentMessage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The session is read when the task runs, not when it was scheduled.
        MessageSendListener listener = ListenerManager.getInstance().getSendListener(SessionCenter.getInstance().getCurrentSessionId());
        if (listener != null) {
            listener.onSendResult(0, this.message.getMsgUuid());
        }
    }
}
