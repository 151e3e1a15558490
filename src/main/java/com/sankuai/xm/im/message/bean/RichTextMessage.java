package com.sankuai.xm.im.message.bean;

/**
 * A rich text message with a title, created with type 14.
 */
public class RichTextMessage extends Message2 {
    public String title;

    public RichTextMessage() {
        title = "";
        setMsgType(14);
    }

    public String getTitle() {
        return title;
    }
}
