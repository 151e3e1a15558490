/*
 * Encodes and decodes one read-sync entry that also carries peerUid, placed between type and
 * peerAppId. marshall sets its own fixed version before the base packet builds the bytes.
 */
package com.sankuai.xm.base.proto.syncread;

public class PPubSyncReadItem extends SyncReadItemBase {
    @Override
    public byte[] marshall() {
        setVersion(26869802);
        super.writeLong(chatId);
        super.writeLong(stamp);
        super.writeByte(type);
        super.writeLong(peerUid);
        super.writeShort(peerAppId);
        super.writeLong(sts);
        super.writeShort(channel);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        chatId = readLong();
        stamp = readLong();
        type = readByte();
        // peerUid sits between type and peerAppId. Reading it in any other place shifts every
        // later field.
        peerUid = readLong();
        peerAppId = readShort();
        sts = readLong();
        channel = readShort();
    }

    @Override
    public String toString() {
        return "PPubSyncReadItem{" +
                "chatId=" + chatId +
                ", stamp=" + stamp +
                ", type=" + type +
                ", peerUid=" + peerUid +
                ", peerAppId=" + peerAppId +
                ", sts=" + sts +
                ", channel=" + channel +
                '}';
    }
}
