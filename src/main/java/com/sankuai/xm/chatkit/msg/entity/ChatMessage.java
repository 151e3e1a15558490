package com.sankuai.xm.chatkit.msg.entity;

import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * A message as the chat kit's rows bind it: the SDK's message that the row's provider shows.
 */
public class ChatMessage {

    public IMMessage content;
}
