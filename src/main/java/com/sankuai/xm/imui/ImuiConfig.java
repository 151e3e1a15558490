package com.sankuai.xm.imui;

/**
 * Switches of the chat UI; nothing in the tree sets one, so they stay off.
 */
public class ImuiConfig {

    private static volatile boolean msgReceiptEnabled;

    /** Whether sent messages show their read receipts (read / unread) under them. */
    public static boolean isMsgReceiptEnabled() {
        return msgReceiptEnabled;
    }
}
