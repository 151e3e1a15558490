package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;

/**
 * A packet that answers with a status code.
 */
public abstract class OutboundPacket extends ReplyBean {
    @Expose
    public int status;

    public int getStatus() {
        return status;
    }
}
