package com.sankuai.xm.im.message.bean;

/**
 * A message as the chat kit's screens show it: the SDK's message with the public-account
 * category of its session.
 */
public class IMMessage extends Message2 {
    public int pubCategory;

    public int getPubCategory() {
        return pubCategory;
    }

    public void setPubCategory(int pubCategory) {
        this.pubCategory = pubCategory;
    }
}
