package com.sankuai.xm.imui;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.session.SessionFragment;

import java.lang.ref.WeakReference;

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

    public static IMUIManager getInstance() {
        return INSTANCE;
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
