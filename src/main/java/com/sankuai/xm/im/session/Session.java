/*
 * Holds an open chat session's id and reads its channel from it.
 */
package com.sankuai.xm.im.session;

/**
 * An open chat session of the UI.
 */
public class Session {

    private final SessionId sessionId;

    public Session(SessionId sessionId) {
        this.sessionId = sessionId;
    }

    public SessionId getSessionId() {
        return sessionId;
    }

    public short getChannel() {
        // A session without an id answers channel 0.
        return sessionId == null ? 0 : sessionId.getChannel();
    }
}
