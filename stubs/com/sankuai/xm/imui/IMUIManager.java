// Stands in for the chat SDK's UI manager (com.sankuai.xm.imui.IMUIManager); called members only.
package com.sankuai.xm.imui;

import com.sankuai.xm.im.message.bean.Message2;

import java.util.ArrayList;
import java.util.List;

public class IMUIManager {

    public interface Callback {
        void onResult(Message2 message);
    }

    private static final IMUIManager INSTANCE = new IMUIManager();

    public final List<Message2> localMessages = new ArrayList<>();

    public static IMUIManager getInstance() {
        return INSTANCE;
    }

    public void insertLocalMessage(Message2 message, boolean notify, Callback callback) {
        localMessages.add(message);
        if (callback != null) {
            callback.onResult(message);
        }
    }
}
