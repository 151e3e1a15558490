/*
 * Contract for batched reply handlers: which reply class is accepted, reply and ack callbacks, and
 * per-send error reporting.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.ReplyBean;
import com.dianping.sdk.pike.packet.SendBean;

public interface BatchHandler<R extends ReplyBean> {

    Class<R> getMessageClass();

    void onMessage(R reply);

    void onAck(int length);

    String getDescription(SendBean sendBean);

    int getErrorCode(SendBean sendBean);

    int getFailCode();
}
