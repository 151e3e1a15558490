/*
 * Declares sending a packet with a timeout, a response flag and a completion callback.
 */
package com.dianping.sdk.pike.message;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.packet.PikePacket;

public interface MessageSender {
    void send(PikePacket packet, long timeout, boolean needResponse, PikeCallback callback);
}
