/*
 * Scheduled by MessageSendCallback on failure. When run, it reports the error code together with
 * the original message's uuid to the send listener of the session that is current at run time.
 */
package com.sankuai.xm.imui;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.imui.listener.ListenerManager;
import com.sankuai.xm.imui.session.listener.MessageSendListener;

public final class SendFailureNotifier implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MessageSendCallback owner;
    public final int errorCode;

    public SendFailureNotifier(MessageSendCallback sendCallback, int code) {
        this.owner = sendCallback;
        this.errorCode = code;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MessageSendListener listener = ListenerManager.getInstance().getSendListener(SessionCenter.getInstance().getCurrentSessionId());
        // If no listener is registered for that session, the result is dropped.
        if (listener != null) {
            listener.onSendResult(this.errorCode, this.owner.message.getMsgUuid());
        }
    }
}
