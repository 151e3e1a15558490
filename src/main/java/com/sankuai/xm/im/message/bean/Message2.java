package com.sankuai.xm.im.message.bean;

import java.io.Serializable;

/**
 * The base of every IM message: ids, type, sender and receiver, times, status and extension.
 * Each kind of message sets its type in its constructor and copies its own fields in copyInto.
 */
public class Message2 extends BaseMessage implements Serializable {
    public long msgId;
    public String msgUuid;
    public int msgType;
    public int category;
    public int msgStatus;
    public long fromUid;
    public String fromName;
    public short fromAppId;
    public long toUid;
    public short toAppId;
    public long peerUid;
    public short peerAppId;
    public long chatId;
    public long cts;
    public long sts;
    public int flags;
    public String extension;
    public short channel;
    /** Whether the sender asked for a read receipt. */
    public boolean receipt;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public short getFromAppId() {
        return fromAppId;
    }

    public void setFromAppId(short fromAppId) {
        this.fromAppId = fromAppId;
    }

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    public short getToAppId() {
        return toAppId;
    }

    public void setToAppId(short toAppId) {
        this.toAppId = toAppId;
    }

    public long getPeerUid() {
        return peerUid;
    }

    public void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    public short getPeerAppId() {
        return peerAppId;
    }

    public void setPeerAppId(short peerAppId) {
        this.peerAppId = peerAppId;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public long getCts() {
        return cts;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }

    public long getSts() {
        return sts;
    }

    public void setSts(long sts) {
        this.sts = sts;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /** Whether the message mentions the user uid; a plain message mentions nobody. */
    public boolean isMentioned(String uid) {
        return false;
    }

    /** Copies the fields of this message into message. */
    public void copyInto(Message2 message) {
        if (message == null) {
            return;
        }
        message.msgId = msgId;
        message.msgUuid = msgUuid;
        message.msgType = msgType;
        message.category = category;
        message.msgStatus = msgStatus;
        message.fromUid = fromUid;
        message.fromName = fromName;
        message.fromAppId = fromAppId;
        message.toUid = toUid;
        message.toAppId = toAppId;
        message.peerUid = peerUid;
        message.peerAppId = peerAppId;
        message.chatId = chatId;
        message.cts = cts;
        message.sts = sts;
        message.flags = flags;
        message.extension = extension;
        message.channel = channel;
        message.receipt = receipt;
    }

    public boolean isReceipt() {
        return receipt;
    }

    public void setReceipt(boolean receipt) {
        this.receipt = receipt;
    }

    public short getChannel() {
        return channel;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }
}
