package com.sankuai.xm.ui.util;

import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.entity.CustomMsgBody;
import com.sankuai.xm.im.message.bean.CustomMessage;
import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * Turns the SDK's messages into the entities that the chat kit's rows bind.
 */
public class MessageConverter {

    /** Fills {@code into}, or a new entity when it is null, with the message. */
    public static ChatMessage convert(IMMessage message, ChatMessage into) {
        ChatMessage chatMessage = into != null ? into : new ChatMessage();
        chatMessage.content = message;
        chatMessage.status = message.getMsgStatus() == 11 ? 3 : 0;
        chatMessage.extra = message.getExtension();
        if (message instanceof CustomMessage) {
            chatMessage.customContent = CustomMsgBody.from((CustomMessage) message);
        }
        return chatMessage;
    }
}
