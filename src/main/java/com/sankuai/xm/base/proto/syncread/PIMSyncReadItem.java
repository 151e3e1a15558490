/*
 * Encodes and decodes one read-sync entry that carries no peer user id. marshall sets a fixed
 * version, appends the fields to the inherited packet buffer and lets the base packet build the
 * bytes. unmarshall reverses this.
 */
package com.sankuai.xm.base.proto.syncread;

public class PIMSyncReadItem extends SyncReadItemBase {

    @Override
    public byte[] marshall() {
        setVersion(26279959);
        super.writeLong(chatId);
        super.writeLong(stamp);
        super.writeByte(type);
        super.writeShort(peerAppId);
        super.writeLong(sts);
        super.writeShort(channel);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // The read order must mirror the write order in marshall. peerUid is skipped in both
        // directions, so it keeps whatever value it already had.
        chatId = readLong();
        stamp = readLong();
        type = readByte();
        peerAppId = readShort();
        sts = readLong();
        channel = readShort();
    }

    @Override
    public String toString() {
        return "PIMSyncReadItem{" +
                "chatId=" + chatId +
                ", stamp=" + stamp +
                ", type=" + type +
                ", peerAppId=" + peerAppId +
                ", sts=" + sts +
                ", channel=" + channel +
                '}';
    }
}
