package com.sankuai.xm.imui.session.entity;

import com.sankuai.xm.im.message.bean.Message2;

/**
 * One message of a chat session as the message views show it: wraps the raw SDK message.
 */
public class ChatMessage<T extends Message2> {

    private T rawMessage;

    public ChatMessage() {
    }

    public T getRawMessage() {
        return rawMessage;
    }

    public void setMessage(T rawMessage) {
        this.rawMessage = rawMessage;
    }
}
