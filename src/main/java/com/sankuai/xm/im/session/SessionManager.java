package com.sankuai.xm.im.session;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * The SDK's sessions: those of the messages kept on this device.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Whether a message of the session is kept on this device. */
    public boolean containsSession(SessionId sessionId) {
        for (IMMessage message : IMClient.getInstance().localMessages) {
            if (sessionId.equals(SessionId.fromMessage(message))) {
                return true;
            }
        }
        return false;
    }
}
