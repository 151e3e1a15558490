package com.sankuai.xm.im.session.entry;

import com.sankuai.xm.im.session.SessionId;

/**
 * A session as the SDK lists it: its id and how many of its received messages are not read yet.
 */
public class SessionEntry {
    public SessionId sessionId;
    public int unreadCount;

    public SessionId getSessionId() {
        return sessionId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
