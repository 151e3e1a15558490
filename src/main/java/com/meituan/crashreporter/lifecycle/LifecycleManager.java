/*
 * A deprecated wrapper that forwards session id reads and writes to SessionHelper's shared
 * instance. Both methods are static and need no LifecycleManager object, and the lazily created
 * singleton holds no state of its own.
 */
package com.meituan.crashreporter.lifecycle;

import com.meituan.android.common.metricx.helpers.SessionHelper;

@Deprecated
public class LifecycleManager {

    public static LifecycleManager instance;

    public static LifecycleManager getInstance() {
        if (instance == null) {
            synchronized (LifecycleManager.class) {
                if (instance == null) {
                    instance = new LifecycleManager();
                }
            }
        }
        return instance;
    }

    /**
     * @return String sessionId
     */
    @Deprecated
    public static String getSessionId() {
        // Reads through to SessionHelper on each call; nothing is cached here.
        return SessionHelper.getInstance().getSessionId(false);
    }

    /**
     * @param sessionId sessionId
     */
    @Deprecated
    public static void setSessionId(String sessionId) {
        SessionHelper.getInstance().setSessionId(sessionId);
    }
}
