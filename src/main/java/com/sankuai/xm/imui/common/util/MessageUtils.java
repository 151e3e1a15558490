package com.sankuai.xm.imui.common.util;

import com.sankuai.xm.im.message.bean.TextMessage;

/**
 * Makes the chat UI's messages.
 */
public class MessageUtils {

    public static TextMessage createTextMessage(String text) {
        return d.k(text);
    }
}
