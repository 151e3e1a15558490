package com.sankuai.xm.ui.session;

import android.os.Bundle;

import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.session.config.QueryMode;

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

    private volatile String sessionKey;

    private volatile Bundle extras;

    /** Opens the session on a chat screen: its id, the screen's key and the extras it was opened with. */
    public void open(SessionId sessionId, String sessionKey, Bundle extras) {
        this.sessionId = sessionId;
        this.sessionKey = sessionKey;
        this.extras = extras;
    }

    /** Forgets the session the screen of the key had open, unless another screen opened one since. */
    public void release(SessionId sessionId, String sessionKey) {
        boolean sameKey = sessionKey == null ? this.sessionKey == null : sessionKey.equals(this.sessionKey);
        if (sameKey && (sessionId == null || sessionId.equals(this.sessionId))) {
            this.sessionId = null;
            this.sessionKey = null;
            this.extras = null;
        }
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public Bundle getExtras() {
        return extras;
    }

    /** Which messages the chat lists: the app opens every chat with all of its messages. */
    public QueryMode getQueryMode() {
        return QueryMode.DEFAULT;
    }

    /** Start and end of the listed time range in {@link QueryMode#START_END}; none here. */
    public long getStartStamp() {
        return 0;
    }

    public long getEndStamp() {
        return 0;
    }

    /** The open session's chat, 0 without one. */
    public long getChatId() {
        SessionId id = sessionId;
        return id == null ? 0 : id.getChatId();
    }

    /** Whether the open session shows which messages the other side has read. */
    public boolean isOppositeEnabled() {
        return true;
    }

    /** Whether the user can send in the open session, and the tip shown when not; nothing here reads it. */
    public void setSendState(boolean canSend, String tip) {
    }
}
