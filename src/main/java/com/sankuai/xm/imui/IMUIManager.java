package com.sankuai.xm.imui;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.Message2;

/**
 * The chat UI's manager: hands the local messages that the app inserts on to IMClient's store
 * (which the chat screen and the session list read) and answers each insert.
 */
public class IMUIManager {

    public interface Callback {
        void onResult(Message2 message);
    }

    private static final IMUIManager INSTANCE = new IMUIManager();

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
}
