/*
 * Decodes a sync-read response whose body after the base packet is a single string, msgUuid. It
 * adds no marshall of its own, so encoding uses the inherited ProtoPacket one.
 */
package com.sankuai.xm.base.proto.syncread;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class SyncReadRes extends ProtoPacket {
    public String msgUuid;
    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        msgUuid = readString();
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    @Override
    public String toString() {
        return "PSyncReadRes{" +
                "msgUuid=" + msgUuid +
                '}';
    }
}
