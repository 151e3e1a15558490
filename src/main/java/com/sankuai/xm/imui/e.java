package com.sankuai.xm.imui;

import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.session.SessionCenter;

/**
 * The chat UI's open session (SessionCenter's), under the short names that the chat callers use.
 */
public class e {

    private static final e INSTANCE = new e();

    public static e e() {
        return INSTANCE;
    }

    /** The open session; null while none is open. */
    public SessionId g() {
        return SessionCenter.getInstance().getSessionId();
    }

    /** The open session's chat id, 0 while none is open. */
    public long d() {
        SessionId sessionId = g();
        return sessionId == null ? 0 : sessionId.getChatId();
    }

    /** The open session's category, 0 while none is open. */
    public int b() {
        SessionId sessionId = g();
        return sessionId == null ? 0 : sessionId.getCategory();
    }

    /** The app of the open session's peer, 0 while none is open. */
    public short i() {
        SessionId sessionId = g();
        return sessionId == null ? 0 : sessionId.getAppId();
    }
}
