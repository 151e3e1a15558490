package com.sankuai.xm.ui.listener;

import com.sankuai.xm.imui.listener.CallerVerifier;
import com.sankuai.xm.imui.listener.ConfirmClickFactory;
import com.sankuai.xm.ui.service.SessionUiCallback;
import com.sankuai.xm.ui.service.UiCallback;

/**
 * Hands the downloads of a chat's files to the screen that follows its session, by session key;
 * the kit's screens registered by name are told nothing here.
 */
public class ListenerManager {

    private static final ListenerManager INSTANCE = new ListenerManager();

    private static final String DOWNLOAD_LISTENER = "session:";

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    /** The session's screen also follows the downloads of the chat's files, by their address. */
    public void registerSessionCallback(String sessionKey, final SessionUiCallback callback) {
        if (sessionKey != null && callback != null) {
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
            ConfirmClickFactory.getInstance().removeListener(DOWNLOAD_LISTENER + sessionKey);
        }
    }

    public void registerUiCallback(String name, UiCallback callback) {
    }

    public void unregisterUiCallback(String name) {
    }
}
