package com.sankuai.xm.im.message.bean;

/**
 * A text message of the chat kit, created with type 1.
 */
public class TextMessage extends IMMessage {
    public String text;

    public TextMessage() {
        text = "";
        setMsgType(1);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
