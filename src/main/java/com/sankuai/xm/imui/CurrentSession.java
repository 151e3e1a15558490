package com.sankuai.xm.imui;

import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.session.SessionCenter;

/**
 * The chat UI's open session (SessionCenter's) and its ids.
 */
public class CurrentSession {

    private static final CurrentSession INSTANCE = new CurrentSession();

    public static CurrentSession getInstance() {
        return INSTANCE;
    }

    /** The open session; null while none is open. */
    public SessionId getSessionId() {
        return SessionCenter.getInstance().getSessionId();
    }

    /** The open session's chat id, 0 while none is open. */
    public long getChatId() {
        SessionId sessionId = getSessionId();
        return sessionId == null ? 0 : sessionId.getChatId();
    }

    /** The open session's category, 0 while none is open. */
    public int getCategory() {
        SessionId sessionId = getSessionId();
        return sessionId == null ? 0 : sessionId.getCategory();
    }

    /** The app of the open session's peer, 0 while none is open. */
    public short getAppId() {
        SessionId sessionId = getSessionId();
        return sessionId == null ? 0 : sessionId.getAppId();
    }
}
