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

    /** State of the message's file (media messages), 0 for none. */
    public int fileStatus;

    /** Whether the other side has read the message: 1 read, 0 not yet. */
    public int msgOppositeStatus;

    public int getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public int getMsgOppositeStatus() {
        return msgOppositeStatus;
    }

    public void setMsgOppositeStatus(int msgOppositeStatus) {
        this.msgOppositeStatus = msgOppositeStatus;
    }
}
