package com.sankuai.xm.imui;

import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * An IMUIManager that keeps a local message and shows it in the open session at once.
 */
public class LocalMessageInserter extends IMUIManager {

    private static final LocalMessageInserter INSTANCE = new LocalMessageInserter();

    public static LocalMessageInserter getShared() {
        return INSTANCE;
    }

    /** Keeps the local message and shows it at the end of the open session's list at once. */
    public void insertAtEnd(IMMessage message, boolean notify, Callback callback) {
        insertLocalMessage(message, notify, callback);
        if (getOpenSession() != null) {
            getOpenSession().addMessage(message, false);
        }
    }

    /** Keeps the local message and shows it in the open session's list at its time. */
    public void insertAtTime(IMMessage message) {
        insertLocalMessage(message, false, null);
        if (getOpenSession() != null) {
            getOpenSession().addMessage(message, true);
        }
    }
}
