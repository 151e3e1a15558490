package com.sankuai.xm.im.message.bean;

/**
 * A custom message whose body the app defines, created with type 12; summary is its one-line text.
 */
public class GeneralMessage extends IMMessage {
    public String summary;
    /** The body the app defines (UTF-8 JSON for the app's cards). */
    public byte[] data;
    /** The app's kind of general message. */
    public int type;

    public GeneralMessage() {
        summary = "";
        setMsgType(12);
    }

    public String getSummary() {
        return summary;
    }

    public byte[] getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
