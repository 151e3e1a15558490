package com.sankuai.xm.chatkit.msg.entity;

import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * A message as the chat kit's rows bind it: the SDK's message that the row's provider shows.
 */
public class ChatMessage {

    public IMMessage content;

    /** The row's state of the message: 3 once it has been read (the SDK's status 11). */
    public int status;

    /** The message's extension. */
    public String extra;

    /** The body a card row shows ({@code CustomMsgBody}), for a card message. */
    public Object customContent;
}
