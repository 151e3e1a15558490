package com.sankuai.xm.imui.session.entity;

/**
 * One message of a chat session as the message views show it: wraps the raw SDK message.
 */
public class ChatMessage<T> {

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
