package com.sankuai.xm.base.proto.protobase;

/**
 * A packet whose message id is a string.
 */
public class ExtendedProtoPacket extends ProtoPacket {
    public String msgId;
}
