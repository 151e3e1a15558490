package com.sankuai.xm.ui.session;

import com.sankuai.xm.im.session.SessionId;

/**
 * The chat kit's open session: its id and how its messages are shown.
 */
public class SessionCenter {

    private static final SessionCenter INSTANCE = new SessionCenter();

    private volatile SessionId sessionId;

    private volatile CancelClickFactory.NickMode nickMode = CancelClickFactory.NickMode.DEFAULT;

    private volatile boolean showUnread = true;

    public static SessionCenter getInstance() {
        return INSTANCE;
    }

    public SessionId getSessionId() {
        return sessionId;
    }

    public void setSessionId(SessionId sessionId) {
        this.sessionId = sessionId;
    }

    public CancelClickFactory.NickMode getNickMode() {
        return nickMode;
    }

    public void setNickMode(CancelClickFactory.NickMode nickMode) {
        this.nickMode = nickMode == null ? CancelClickFactory.NickMode.DEFAULT : nickMode;
    }

    public boolean isShowUnread() {
        return showUnread;
    }

    public void setShowUnread(boolean showUnread) {
        this.showUnread = showUnread;
    }

    /** The open session's category, 0 without one. */
    public int getCategory() {
        SessionId id = sessionId;
        return id == null ? 0 : id.getCategory();
    }

    /** The open session's peer, 0 without one. */
    public long getPeerUid() {
        SessionId id = sessionId;
        return id == null ? 0 : id.getPeerUid();
    }
}
