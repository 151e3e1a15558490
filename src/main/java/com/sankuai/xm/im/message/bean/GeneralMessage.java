package com.sankuai.xm.im.message.bean;

/**
 * A custom message whose body the app defines, created with type 12; summary is its one-line text.
 */
public class GeneralMessage extends IMMessage {
    public String summary;

    public GeneralMessage() {
        summary = "";
        setMsgType(12);
    }

    public String getSummary() {
        return summary;
    }
}
