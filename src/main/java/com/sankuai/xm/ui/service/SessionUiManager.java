package com.sankuai.xm.ui.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.media.PlayerStateListener;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.session.SessionCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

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

    /** Addresses the message to the session: its chat, its peer and the peer's app. */
    public static void addressTo(IMMessage message, SessionId sessionId) {
        message.setChatId(sessionId.getChatId());
        message.setToUid(sessionId.getChatId());
        message.setCategory(sessionId.getCategory());
        message.setChannel(sessionId.getChannel());
        message.setPeerAppId(sessionId.getAppId());
        message.setToAppId(sessionId.getAppId());
        message.setPeerUid(sessionId.getPeerUid());
    }

    /** The user logged in to the SDK. */
    public long getMyUid() {
        return IMClient.getInstance().getUid();
    }

    /**
     * Plays the voice message's file; a message heard for the first time (readed) is marked read
     * in its session.
     */
    public void playVoice(boolean readed, String msgUuid, String path, PlayerStateListener listener) {
        if (readed) {
            for (IMMessage message : IMClient.getInstance().localMessages) {
                if (msgUuid != null && msgUuid.equals(message.getMsgUuid())) {
                    IMClient.getInstance().markMessagesRead(SessionId.fromMessage(message), Collections.singletonList(message.getMsgId()));
                    break;
                }
            }
        }
        IMClient.getInstance().playVoice(path, listener);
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

    /** Error of sending an empty text. */
    public static final int ERR_TEXT_EMPTY = 10001;
    /** Error of sending while nobody is logged in to IM. */
    public static final int ERR_NOT_LOGIN = 10007;

    /** Status of a message being sent, of one that failed, and of one the server took. */
    public static final int STATUS_SENDING = 3;
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_SENT = 5;

    private final List<SessionUiCallback> listeners = new CopyOnWriteArrayList<>();

    public void registerListener(SessionUiCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(SessionUiCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Sends the message from the user: it is kept on this device as being sent (the listeners hear
     * status 3), then handed to the SDK, whose answer marks it sent or failed. Answers 0, or the
     * error that kept it from being sent (an empty text, nobody logged in).
     */
    public int sendMessage(final IMMessage message, boolean resend) {
        if (message == null) {
            return -1;
        }
        if (message instanceof TextMessage && ((TextMessage) message).getText().trim().isEmpty()) {
            return ERR_TEXT_EMPTY;
        }
        if (getMyUid() == 0) {
            return ERR_NOT_LOGIN;
        }
        if (message.getMsgUuid() == null) {
            message.setMsgUuid(UUID.randomUUID().toString());
        }
        message.setFromUid(getMyUid());
        message.setCts(System.currentTimeMillis());
        message.setMsgStatus(STATUS_SENDING);
        IMClient.getInstance().insertLocalMessage(message);
        for (SessionUiCallback listener : listeners) {
            listener.onStatusChanged(message, STATUS_SENDING);
        }
        IMClient.getInstance().sendMessage(message, resend, new IMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Message2 sent) {
                message.setMsgStatus(STATUS_SENT);
                for (SessionUiCallback listener : listeners) {
                    listener.onSendSuccess(message);
                }
            }

            @Override
            public void onProgress(Message2 sent, int progress) {
            }

            @Override
            public void onFailure(Message2 sent, int code) {
                message.setMsgStatus(STATUS_FAILED);
                for (SessionUiCallback listener : listeners) {
                    listener.onSendFailure(message, code);
                }
            }

            @Override
            public void onQueued(Message2 sent) {
            }
        });
        return 0;
    }

    /** The messages of the open session from others that the user has not read. */
    public int getUnreadCount() {
        SessionId sessionId = SessionCenter.getInstance().getSessionId();
        if (sessionId == null) {
            return 0;
        }
        Set<Long> read = IMClient.getInstance().readMessages.get(sessionId);
        int count = 0;
        for (IMMessage message : IMClient.getInstance().localMessages) {
            if (message.getFromUid() != getMyUid() && SessionId.fromMessage(message).equals(sessionId)
                    && (read == null || !read.contains(message.getMsgId()))) {
                count++;
            }
        }
        return count;
    }
}
