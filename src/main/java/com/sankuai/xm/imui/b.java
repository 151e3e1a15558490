package com.sankuai.xm.imui;

import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * IMUIManager under the short names that the chat callers use.
 */
public class b extends IMUIManager {

    private static final b INSTANCE = new b();

    public static b Y() {
        return INSTANCE;
    }

    /** Keeps the local message and shows it at the end of the open session's list at once. */
    public void k0(IMMessage message, boolean notify, Callback callback) {
        insertLocalMessage(message, notify, callback);
        if (getOpenSession() != null) {
            getOpenSession().addMessage(message, false);
        }
    }

    /** Keeps the local message and shows it in the open session's list at its time. */
    public void n0(IMMessage message) {
        insertLocalMessage(message, false, null);
        if (getOpenSession() != null) {
            getOpenSession().addMessage(message, true);
        }
    }
}
