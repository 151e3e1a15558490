package com.meituan.android.qcsc.business.im.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.qcsc.basesdk.user.UserSession;
import com.meituan.passport.UserCenter;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The passenger's IM login and the unread count of the chat with the driver: connecting logs the
 * signed-in user in to IM and tells the connect listeners; received driver messages tell the
 * unread-count listeners how many of their session are unread.
 */
public class ImManager implements IMClient.ReceiveMessageListener {

    /** The channel of the chats with drivers. */
    public static final short CHANNEL = 1005;
    /** The reason given to the connect listeners when nobody is signed in. */
    public static final int REASON_NOT_SIGNED_IN = 1;

    public interface ConnectListener {
        void onConnected(long uid, String extra);

        void onAuthFailed(int reason);
    }

    public interface UnReadCountListener {
        void onReceiveUnReadCount(int unReadCount);

        long getDriverUid();

        short getToAppId();
    }

    public final List<ConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    public final List<UnReadCountListener> unReadCountListeners = new CopyOnWriteArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public boolean isLogined() {
        return IMClient.getInstance().getUid() != 0;
    }

    /**
     * Logs the signed-in user in to IM; the connect listeners hear the outcome on the main thread,
     * so one added right after this call hears it too.
     */
    public void connect(Context context) {
        IMClient client = IMClient.getInstance();
        if (client.getContext() == null) {
            client.context = context.getApplicationContext();
        }
        UserCenter userCenter = UserSession.getUserCenter(context);
        if (userCenter != null && userCenter.isLogin()) {
            client.login(userCenter.getUserId());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                long uid = IMClient.getInstance().getUid();
                for (ConnectListener listener : connectListeners) {
                    if (uid != 0) {
                        listener.onConnected(uid, null);
                    } else {
                        listener.onAuthFailed(REASON_NOT_SIGNED_IN);
                    }
                }
            }
        });
    }

    public void addConnectListener(ConnectListener listener) {
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    public void removeConnectListener(ConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void addUnReadCountListener(UnReadCountListener listener) {
        if (listener == null || unReadCountListeners.contains(listener)) {
            return;
        }
        if (unReadCountListeners.isEmpty()) {
            IMClient.getInstance().addReceiveListener(CHANNEL, this);
        }
        unReadCountListeners.add(listener);
    }

    public void removeUnReadCountListener(UnReadCountListener listener) {
        if (unReadCountListeners.remove(listener) && unReadCountListeners.isEmpty()) {
            IMClient.getInstance().removeReceiveListener(CHANNEL, this);
        }
    }

    @Override
    public void onReceiveMessages(List<IMMessage> messages) {
        for (UnReadCountListener listener : unReadCountListeners) {
            SessionId sessionId = SessionId.obtain(listener.getDriverUid(), 0, 1, listener.getToAppId(), CHANNEL);
            SessionEntry entry = IMClient.getInstance().getSession(sessionId, true);
            listener.onReceiveUnReadCount(entry == null ? 0 : entry.getUnreadCount());
        }
    }
}
