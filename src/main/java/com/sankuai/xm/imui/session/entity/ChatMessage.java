package com.sankuai.xm.imui.session.entity;

import com.sankuai.xm.im.message.bean.Message2;

/**
 * One message of a chat session as the message views show it: wraps the raw SDK message, with
 * what the session knows of it (sent or received, the sender's nickname, the read receipts).
 */
public class ChatMessage<T extends Message2> {

    private T rawMessage;

    /** 1 received, 2 sent by this user. */
    public int direction;
    public String nickName;
    /** Group receipts: 1 read by all, 3 read by some, else read by none. */
    public int receiptState;
    /** Of a sent message, how many receivers have not read it. */
    public int unreadCount;
    /** Of a sent message to a service peer, how many of the peer's staff have not read it (-1 unknown). */
    public int peerUnreadCount;
    /** Of a sent message in a one-to-one chat, 1 while the peer has not read it. */
    public int readState;
    /** Of a sent message, how many receivers have read it. */
    public int readCount;
    /** Upload or download progress of the message's file, 0 to 100. */
    public int progress;

    public ChatMessage() {
    }

    public T getRawMessage() {
        return rawMessage;
    }

    /** The raw message, as getRawMessage. */
    public T getMessageBean() {
        return rawMessage;
    }

    public String getUuid() {
        return rawMessage == null ? null : rawMessage.getMsgUuid();
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setMessage(T rawMessage) {
        this.rawMessage = rawMessage;
    }

    public int getDirection() {
        return direction;
    }

    public String getNickName() {
        return nickName;
    }

    public int getReceiptState() {
        return receiptState;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getPeerUnreadCount() {
        return peerUnreadCount;
    }

    public int getReadState() {
        return readState;
    }

    public int getReadCount() {
        return readCount;
    }
}
