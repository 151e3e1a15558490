/*
 * Second-generation peer-user read-sync entry. It has the first form's fields, with peerUid
 * between type and peerAppId, then a trailing sid string, all under its own fixed version.
 */
package com.sankuai.xm.base.proto.syncread.v2;

public class PPubSyncReadItem2 extends SyncReadItem2Base {
    @Override
    public byte[] marshall() {
        setVersion(26869828);
        super.writeLong(chatId);
        super.writeLong(stamp);
        super.writeByte(type);
        super.writeLong(peerUid);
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
        peerUid = readLong();
        peerAppId = readShort();
        sts = readLong();
        channel = readShort();
        // sid is read last, after channel, matching its place in marshall. Moving either call
        // breaks decoding of the fields that follow.
        sid = readString();
    }

    @Override
    public String toString() {
        return "PPubSyncReadItem2{" +
                "chatId=" + chatId +
                ", stamp=" + stamp +
                ", type=" + type +
                ", peerUid=" + peerUid +
                ", peerAppId=" + peerAppId +
                ", sts=" + sts +
                ", channel=" + channel +
                ", sid=" + sid +
                '}';
    }
}
