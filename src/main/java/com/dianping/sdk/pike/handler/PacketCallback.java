package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.ReplyBean;

/**
 * Receives parsed replies, pushed messages and acks for one request type.
 */
public interface PacketCallback<R extends ReplyBean> {

    Class<R> getMessageClass();

    String getName();

    void acceptReply(R reply, String label);

    void onMessage(R reply);

    void onAck(int length);
}
