package com.sankuai.xm.imui.session.entity;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.BaseMessage;
import com.sankuai.xm.im.utils.MessageUtils;

/**
 * A message of the chat session screen: the ChatMessage the rows show, with the short-named
 * accessors the screen's callers use.
 */
public class UIMessage<T extends Message2> extends ChatMessage<T> {

    /** The status of a note kept on this device only, never sent. */
    public static final int STATUS_LOCAL = 9;

    public UIMessage(T message) {
        setMessage(message);
        long uid = IMClient.getInstance().getUid();
        direction = message != null && uid != 0 && message.getFromUid() == uid ? 2 : 1;
    }

    public T getMessage() {
        return getRawMessage();
    }

    /** The raw message, as the IM callbacks name it. */
    public BaseMessage m() {
        return getRawMessage();
    }

    /**
     * Whose message it is: 0 sent by this user, 1 received, 2 a note kept on this device only
     * (status 9).
     */
    public int j() {
        if (getRawMessage() != null && getRawMessage().getMsgStatus() == STATUS_LOCAL) {
            return 2;
        }
        return direction == 2 ? 0 : 1;
    }

    /** The message's time: its server time, its creation time while it has none. */
    public long q() {
        return getRawMessage() == null ? 0 : MessageUtils.timeOf(getRawMessage());
    }
}
