package com.sankuai.xm.imui.session.entity;

import com.sankuai.xm.im.message.bean.Message2;

/**
 * A message as the session's message views bind it: the raw message, its id in the session, and
 * whether it is checked while the session is in edit mode.
 */
public class MessageEntity<T extends Message2> {

    public T message;
    /** The message's id in the session (its uuid). */
    public String id;
    public boolean checked;

    public MessageEntity(T message) {
        this.message = message;
        this.id = message == null ? null : message.getMsgUuid();
    }
}
