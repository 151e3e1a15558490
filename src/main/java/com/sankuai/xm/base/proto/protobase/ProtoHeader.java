package com.sankuai.xm.base.proto.protobase;

/**
 * Header of a {@link ProtoPacket}: the packet's length, its version (the packet's type) and flags.
 */
public class ProtoHeader extends BaseHeader {
    public int length;
    public int version;
    public short flags;

    @Override
    public int size() {
        return 10;
    }
}
