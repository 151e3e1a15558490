package com.sankuai.xm.imui;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message2;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat UI's manager: keeps the local messages that the app inserts (the chat screens of part
 * {@code im} that would show them are not in the build yet) and answers each insert.
 */
public class IMUIManager {

    public interface Callback {
        void onResult(Message2 message);
    }

    private static final IMUIManager INSTANCE = new IMUIManager();

    public final List<Message2> localMessages = new ArrayList<>();

    public static IMUIManager getInstance() {
        return INSTANCE;
    }

    /** The user logged in to IM. */
    public long getCurrentUid() {
        return IMClient.getInstance().getUid();
    }

    public void insertLocalMessage(Message2 message, boolean notify, Callback callback) {
        localMessages.add(message);
        if (callback != null) {
            callback.onResult(message);
        }
    }
}
