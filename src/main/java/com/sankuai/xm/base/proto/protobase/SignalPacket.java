package com.sankuai.xm.base.proto.protobase;

/**
 * A packet of the signal channel; its type is the header's version, and its message id a string.
 */
public class SignalPacket extends ProtoPacket {
    public String msgId;

    public void setPacketType(int type) {
        setVersion(type);
    }
}
