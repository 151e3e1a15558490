package com.meituan.android.common.metricx.helpers;

import java.util.UUID;

/**
 * The id of the app's current session, shared by the monitors; made on first use.
 */
public final class SessionHelper {

    private static final SessionHelper INSTANCE = new SessionHelper();

    public volatile String sessionId;

    public static SessionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The current id; renew (or no id yet) starts a new session.
     */
    public synchronized String getSessionId(boolean renew) {
        if (renew || sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
