package com.meituan.qcs.client.android.app.im.api.qcscimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.meituan.android.qcsc.business.im.common.ActivityLifecycleListener;
import com.meituan.android.qcsc.business.im.common.ChatSessionCallback;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.im.common.ImClient;
import com.meituan.android.qcsc.business.im.common.ImManager;
import com.meituan.android.qcsc.business.im.common.ImManagerFactory;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.app.im.api.qcscapi.ChatSessionApi;
import com.meituan.qcs.client.android.app.im.api.qcscapi.ChatSessionInfo;
import com.meituan.qcs.client.android.app.im.api.qcscapi.ImMessageSummary;
import com.meituan.qcs.client.android.app.im.api.qcscapi.MessageSummary;
import com.meituan.qcs.client.android.app.im.api.qcscapi.OrderMessage;
import com.meituan.qcs.client.android.app.im.api.qcscapi.UserInfo;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.ui.UiController;
import com.sankuai.xm.ui.session.SessionActivity;
import com.sankuai.xm.ui.session.SessionFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;

/**
 * The app's chat client on top of the IM SDK. The IM connection is up only once the SDK logs
 * in; until then there are no sessions, the session list is empty and chats cannot be opened.
 */
public class QcsImClientImpl implements ChatSessionApi, ImManager.ConnectListener {

    public Context context;
    public ChatSessionService service;
    public final List<SessionCallback> sessionCallbacks = new CopyOnWriteArrayList<>();
    public final SparseArray<ViewListener> viewListeners = new SparseArray<>();
    public MessageListener stateListener;
    public MessageListener messageListener;

    public QcsImClientImpl(Context context, ChatSessionService service) {
        this.context = context;
        this.service = service;
    }

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
        IMClient.getInstance().context = this.context;
        UiController.getInstance().init();
        ImManagerFactory.getInstance().addConnectListener(this);
        ImManagerFactory.getInstance().connect(this.context);
    }

    /** The outcome of the IM login that init starts goes once to the state listener kept then. */
    @Override
    public void onConnected(long uid, String extra) {
        ImManagerFactory.getInstance().removeConnectListener(this);
        if (stateListener != null) {
            stateListener.onMessage(0, null);
        }
    }

    @Override
    public void onAuthFailed(int reason) {
        ImManagerFactory.getInstance().removeConnectListener(this);
        if (stateListener != null) {
            stateListener.onStatusChanged(reason);
        }
    }

    /** The sessions are the IM SDK's, read when asked: the client keeps none of its own to drop. */
    @Override
    public void reset() {
    }

    @Override
    public boolean isConnected() {
        return IMClient.getInstance().getUid() != 0;
    }

    @Override
    public void setStateListener(MessageListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    @Override
    public void setViewListener(int type, ViewListener listener) {
        viewListeners.put(type, listener);
    }

    @Override
    public void removeViewListener(int type, ViewListener listener) {
        if (viewListeners.get(type) == listener) {
            viewListeners.remove(type);
        }
    }

    /** Hands the events of the chat's views (a tap on a card) to the view listeners set. */
    public final ViewListener viewEvents = new ViewListener() {
        @Override
        public void onViewEvent(View view, int eventType, int eventCode, String orderId, String driverId, Object extra) {
            for (int i = 0; i < viewListeners.size(); i++) {
                viewListeners.valueAt(i).onViewEvent(view, eventType, eventCode, orderId, driverId, extra);
            }
        }
    };

    /**
     * Opens the chat screen of the order's session, the one-to-one chat with the check info's
     * driver (the driver's app is not known here: 0). The screen shows the order's chat fragment
     * (the session's provider): the order, its check info, the driver's name as title and the
     * callbacks, which the fragment hands the chat screen. Without an IM connection no chat can be
     * opened; the callback is released at once.
     */
    @Override
    public void openChatWithOrder(Activity activity, String orderId, String orderJson, ImCheckInfo info,
                                  ChatSessionCallback callback, ActivityLifecycleListener lifecycleListener) {
        if (callback == null) {
            return;
        }
        if (isConnected()) {
            SessionId sessionId = SessionId.obtain(info.targetUserId, 0, 1, (short) 0, ImManager.CHANNEL);
            QcsSessionProvider provider = new QcsSessionProvider();
            provider.init(info, callback, orderId, orderJson, lifecycleListener, info.targetUserName, viewEvents);
            IMUIManager.getInstance().setSessionProvider(sessionId, provider);
            activity.startActivity(new Intent(activity, SessionActivity.class).putExtra(SessionFragment.IM_SESSION, sessionId));
        } else {
            callback.release();
        }
    }

    /**
     * The chat sessions the IM SDK keeps on this device, newest first: one summary per session,
     * from its latest message, with the SDK's unread count and the latest extension its messages
     * carry (the order chat writes the order into each message it sends).
     */
    public List<ImMessageSummary> sessions() {
        List<IMMessage> messages = new ArrayList<>(IMClient.getInstance().localMessages);
        MessageUtils.sort(messages, true);
        Map<SessionId, ImMessageSummary> sessions = new LinkedHashMap<>();
        for (IMMessage message : messages) {
            SessionId sessionId = SessionId.fromMessage(message);
            ImMessageSummary summary = sessions.get(sessionId);
            if (summary == null) {
                summary = new ImMessageSummary();
                summary.timestamp = MessageUtils.timeOf(message);
                summary.contentSummary = ChatUtils.getMessageText(message);
                summary.unreadCount = IMClient.getInstance().getSession(sessionId, true).getUnreadCount();
                summary.categoryType = ChatUtils.getCategoryRole(message);
                summary.fromUid = message.getFromUid();
                summary.senderUid = message.getFromUid();
                // the peer of a one-to-one session is its chat
                summary.toUid = sessionId.getChatId();
                sessions.put(sessionId, summary);
            }
            if (TextUtils.isEmpty(summary.extension)) {
                summary.extension = message.getExtension();
            }
        }
        return new ArrayList<>(sessions.values());
    }

    @Override
    public Observable<ChatSessionInfo> getChatSessionInfo() {
        ChatSessionInfo info = new ChatSessionInfo();
        info.displayName = context.getString(R.string.inner_push_travel);
        List<ImMessageSummary> list = sessions();
        info.chatInfos = list;
        long latest = 0;
        boolean allRead = true;
        for (ImMessageSummary summary : list) {
            latest = Math.max(latest, summary.timestamp);
            if (summary.unreadCount > 0) {
                allRead = false;
            }
        }
        info.latestTime = latest;
        info.allRead = allRead ? 1 : 0;
        return Observable.just(info);
    }

    @Override
    public Observable<List<MessageSummary>> observeMessageSummaries() {
        List<MessageSummary> list = new ArrayList<MessageSummary>(sessions());
        return Observable.just(Collections.unmodifiableList(list));
    }

    @Override
    public Observable<Boolean> observeConnectionState() {
        return Observable.just(isConnected());
    }

    @Override
    public void registerSessionListener(SessionCallback callback) {
        if (callback != null && !sessionCallbacks.contains(callback)) {
            sessionCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterSessionListener(SessionCallback callback) {
        sessionCallbacks.remove(callback);
    }

    /**
     * Tells the session listeners about new chat messages.
     */
    public void notifySessionsLoaded(List<OrderMessage> messages) {
        for (SessionCallback callback : sessionCallbacks) {
            callback.onSessionsLoaded(context, messages);
        }
    }

    /**
     * The IM user directory is reached through the connection; without it the name stays empty.
     */
    @Override
    public void queryUserInfo(long userId, int role, ImClient.DataCallback<UserInfo> callback) {
        if (callback == null) {
            return;
        }
        UserInfo info = new UserInfo();
        info.userName = "";
        callback.onResult(info);
    }

    /**
     * Group sessions are those whose uid is a known group chat id; the app only has one-to-one
     * sessions until the SDK reports groups.
     */
    @Override
    public boolean isGroupSession(long senderUid) {
        return false;
    }
}
