package com.sankuai.xm.imui;

/**
 * Switches of the chat UI that the app sets.
 */
public class ImuiConfig {

    private static volatile boolean msgReceiptEnabled;

    /** Whether sent messages show their read receipts (read / unread) under them. */
    public static boolean isMsgReceiptEnabled() {
        return msgReceiptEnabled;
    }

    public static void setMsgReceiptEnabled(boolean enabled) {
        msgReceiptEnabled = enabled;
    }
}
