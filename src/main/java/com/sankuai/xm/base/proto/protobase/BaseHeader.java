package com.sankuai.xm.base.proto.protobase;

/**
 * Header of a packet of the chat SDK's wire protocol; the body follows it.
 */
public abstract class BaseHeader {

    /** Bytes the header takes at the start of a packet. */
    public abstract int size();
}
