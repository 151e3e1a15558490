package com.sankuai.xm.im.message.bean;

import org.json.JSONObject;

import java.util.Map;

/**
 * A text message, created with type 1.
 */
public class ImMessage extends Message2 {
    public String text;

    public ImMessage() {
        text = "";
        setMsgType(1);
    }

    public static ImMessage create(String text) {
        ImMessage message = new ImMessage();
        message.text = text;
        return message;
    }

    /** Stores the map as the message's JSON extension. */
    public void setExtension(Map<String, Object> extension) {
        setExtension(new JSONObject(extension).toString());
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
