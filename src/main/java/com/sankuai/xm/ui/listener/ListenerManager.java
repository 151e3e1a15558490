package com.sankuai.xm.ui.listener;

import com.sankuai.xm.imui.listener.CallerVerifier;
import com.sankuai.xm.imui.listener.ConfirmClickFactory;
import com.sankuai.xm.ui.service.SessionUiCallback;
import com.sankuai.xm.ui.service.UiCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat screens that follow their sessions, by session key, and the kit's screens, by name.
 */
public class ListenerManager {

    private static final ListenerManager INSTANCE = new ListenerManager();

    private static final String DOWNLOAD_LISTENER = "session:";

    private final Map<String, SessionUiCallback> sessionCallbacks = new ConcurrentHashMap<>();

    private final Map<String, UiCallback> uiCallbacks = new ConcurrentHashMap<>();

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    /** The session's screen also follows the downloads of the chat's files, by their address. */
    public void registerSessionCallback(String sessionKey, final SessionUiCallback callback) {
        if (sessionKey != null && callback != null) {
            sessionCallbacks.put(sessionKey, callback);
            ConfirmClickFactory.getInstance().addListener(DOWNLOAD_LISTENER + sessionKey, new CallerVerifier() {
                @Override
                public void onProgress(String url, int percent) {
                    callback.onFileProgress(url, percent);
                }

                @Override
                public void onSuccess(String url, String filePath) {
                    callback.onFileStatusChanged(url, filePath);
                }

                @Override
                public void onFailure(String url, int errorCode, String error) {
                }
            });
        }
    }

    public void unregisterSessionCallback(String sessionKey) {
        if (sessionKey != null) {
            sessionCallbacks.remove(sessionKey);
            ConfirmClickFactory.getInstance().removeListener(DOWNLOAD_LISTENER + sessionKey);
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
