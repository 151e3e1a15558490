package com.sankuai.xm.im.message.bean;

/**
 * The addition of a message that the message addition service answers with: its data, a JSON
 * text (for example an "imChunks" array).
 */
public class MsgAddition {
    public String additionData;

    public String getAdditionData() {
        return additionData;
    }
}
