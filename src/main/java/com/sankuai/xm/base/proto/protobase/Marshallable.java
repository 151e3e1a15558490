package com.sankuai.xm.base.proto.protobase;

/**
 * A record of the wire protocol that turns into bytes and back.
 */
public interface Marshallable {

    byte[] marshall();

    void unmarshall(byte[] data);
}
