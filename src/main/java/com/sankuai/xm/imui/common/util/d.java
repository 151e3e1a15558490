package com.sankuai.xm.imui.common.util;

import com.sankuai.xm.im.message.bean.i;

import java.util.UUID;

/**
 * MessageUtils under the short name that the chat callers use.
 */
public class d extends MessageUtils {

    /** A new text message of the text, with its own uuid and the time it was made. */
    public static i k(String text) {
        i message = new i();
        message.setText(text);
        message.setMsgUuid(UUID.randomUUID().toString());
        message.setCts(System.currentTimeMillis());
        return message;
    }
}
