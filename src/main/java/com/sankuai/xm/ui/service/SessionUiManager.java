package com.sankuai.xm.ui.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.Message2;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat kit's link to the SDK for its screens: the user, the presenters of the open session,
 * resending and the senders' info.
 */
public class SessionUiManager {

    /** Read by the callers' patch checks; nothing sets it. */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Result of a resend handed to the SDK. */
    public static final int RESULT_OK = 0;

    private static final SessionUiManager INSTANCE = new SessionUiManager();

    private final List<ChangeDestinationPresenterImpl> presenters = new ArrayList<>();

    public static SessionUiManager getInstance() {
        return INSTANCE;
    }

    /** The user logged in to the SDK. */
    public long getMyUid() {
        return IMClient.getInstance().getUid();
    }

    public synchronized List<ChangeDestinationPresenterImpl> getPresenters() {
        return new ArrayList<>(presenters);
    }

    /**
     * Hands the message to the SDK to send again; the SDK's failure reaches the presenters
     * through {@link ChangeDestinationPresenterImpl#onResendFailed}.
     */
    public int resendMessage(final IMMessage message, boolean resend) {
        if (message == null) {
            return -1;
        }
        IMClient.getInstance().sendMessage(message, resend, new IMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Message2 sent) {
            }

            @Override
            public void onProgress(Message2 sent, int progress) {
            }

            @Override
            public void onFailure(Message2 sent, int code) {
                for (ChangeDestinationPresenterImpl presenter : getPresenters()) {
                    presenter.onResendFailed(message, code);
                }
            }

            @Override
            public void onQueued(Message2 sent) {
            }
        });
        return RESULT_OK;
    }

    /** The sender's name and avatar: the name the message carries. */
    /** Answers the presenter with the info of the message's sender. */
    public void getSessionInfo(IMMessage message, final com.sankuai.xm.im.ChangeDestinationPresenterImpl presenter) {
        querySenderInfo(message, new Callback() {
            @Override
            public void onSuccess(Object info) {
                presenter.onResult(info);
            }
        });
    }

    public void querySenderInfo(IMMessage message, Callback callback) {
        if (message == null || callback == null) {
            return;
        }
        com.sankuai.xm.ui.model.SessionInfo info = new com.sankuai.xm.ui.model.SessionInfo();
        info.name = message.getFromName();
        callback.onSuccess(info);
    }
}
