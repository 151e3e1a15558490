package com.sankuai.xm.imui.session.entity;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;

/**
 * One row of the session list: the session and its latest message.
 */
public class SessionItem {
    public final SessionId sessionId;
    public final Message2 lastMessage;

    public SessionItem(SessionId sessionId, Message2 lastMessage) {
        this.sessionId = sessionId;
        this.lastMessage = lastMessage;
    }
}
