/*
 * Second-generation form of the read-sync entry without a peer user id. It has the same field
 * order as the first form plus a trailing sid string, under a different fixed version. marshall
 * appends the fields to the packet buffer before the base packet builds the bytes, and unmarshall
 * reads them back.
 */
package com.sankuai.xm.base.proto.syncread.v2;

public class PIMSyncReadItem2 extends SyncReadItem2Base {

    @Override
    public byte[] marshall() {
        setVersion(26279994);
        super.writeLong(chatId);
        super.writeLong(stamp);
        super.writeByte(type);
        super.writeShort(peerAppId);
        super.writeLong(sts);
        super.writeShort(channel);
        super.writeString(sid);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        chatId = readLong();
        stamp = readLong();
        type = readByte();
        peerAppId = readShort();
        sts = readLong();
        channel = readShort();
        sid = readString();
    }

    @Override
    public String toString() {
        return "PIMSyncReadItem2{" +
                "chatId=" + chatId +
                ", stamp=" + stamp +
                ", type=" + type +
                ", peerAppId=" + peerAppId +
                ", sts=" + sts +
                ", channel=" + channel +
                ", sid=" + sid +
                '}';
    }
}
