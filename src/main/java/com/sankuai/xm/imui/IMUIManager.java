package com.sankuai.xm.imui;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionProvider;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat UI's manager: hands the local messages that the app inserts on to IMClient's store
 * (which the chat screen and the session list read) and answers each insert.
 */
public class IMUIManager {

    public interface Callback {
        void onResult(Message2 message);
    }

    private static final IMUIManager INSTANCE = new IMUIManager();

    /** The chat session screen on display; shared by the manager under both its names. */
    private static WeakReference<SessionFragment> openSession = new WeakReference<>(null);

    /**
     * The provider of each session's chat fragment, set by the app that opens the session's chat
     * and kept until the session's chat screen takes it.
     */
    private final Map<SessionId, SessionProvider> sessionProviders = new ConcurrentHashMap<>();

    public static IMUIManager getInstance() {
        return INSTANCE;
    }

    public void setSessionProvider(SessionId sessionId, SessionProvider provider) {
        sessionProviders.put(sessionId, provider);
    }

    /** Takes the provider of the session's chat fragment, which is kept no longer; null when none is set. */
    public SessionProvider takeSessionProvider(SessionId sessionId) {
        return sessionId == null ? null : sessionProviders.remove(sessionId);
    }

    /** The user logged in to IM. */
    public long getCurrentUid() {
        return IMClient.getInstance().getUid();
    }

    public void insertLocalMessage(IMMessage message, boolean notify, Callback callback) {
        IMClient.getInstance().insertLocalMessage(message);
        if (callback != null) {
            callback.onResult(message);
        }
    }

    public void setOpenSession(SessionFragment session) {
        openSession = new WeakReference<>(session);
    }

    public SessionFragment getOpenSession() {
        return openSession.get();
    }

    /**
     * Sends the message in the chat session on display, which fills in its session and shows it:
     * 0 when handed on, else the error (-1 when no session is on display).
     */
    public int sendMessage(IMMessage message, boolean resend) {
        SessionFragment session = getOpenSession();
        return session == null ? -1 : session.sendMessage(message, resend);
    }
}
