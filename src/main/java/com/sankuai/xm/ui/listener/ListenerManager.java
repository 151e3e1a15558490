package com.sankuai.xm.ui.listener;

import com.sankuai.xm.ui.service.SessionUiCallback;
import com.sankuai.xm.ui.service.UiCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat screens that follow their sessions, by session key, and the kit's screens, by name.
 */
public class ListenerManager {

    private static final ListenerManager INSTANCE = new ListenerManager();

    private final Map<String, SessionUiCallback> sessionCallbacks = new ConcurrentHashMap<>();

    private final Map<String, UiCallback> uiCallbacks = new ConcurrentHashMap<>();

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public void registerSessionCallback(String sessionKey, SessionUiCallback callback) {
        if (sessionKey != null && callback != null) {
            sessionCallbacks.put(sessionKey, callback);
        }
    }

    public void unregisterSessionCallback(String sessionKey) {
        if (sessionKey != null) {
            sessionCallbacks.remove(sessionKey);
        }
    }

    public void registerUiCallback(String name, UiCallback callback) {
        if (name != null && callback != null) {
            uiCallbacks.put(name, callback);
        }
    }

    public void unregisterUiCallback(String name) {
        if (name != null) {
            uiCallbacks.remove(name);
        }
    }
}
