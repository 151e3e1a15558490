package com.sankuai.xm.chatkit.stats;

import com.sankuai.xm.log.Logger;

/**
 * Statistics of the clicks on the chat kit's message rows, by message type. No statistics server
 * can be had here, so they go to the SDK's log.
 */
public class ChatClickStats {

    public static void reportClick(int msgType) {
        reportClickWithTag(msgType, null);
    }

    public static void reportClickWithTag(int msgType, String tag) {
        Logger.info("chat_click", "type=%s tag=%s", msgType, tag);
    }
}
