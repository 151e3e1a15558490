/*
 * Holds every field used by the first-generation read-sync items on top of a ProtoPacket. The
 * subclasses choose which fields go on the wire and in what order.
 */
package com.sankuai.xm.base.proto.syncread;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class SyncReadItemBase extends ProtoPacket {
    public long chatId;
    public long stamp;
    /**
     * Only the peer-user item serializes this. The other item leaves it at its current value,
     * which is zero on a new instance.
     */
    public long peerUid;
    public long sts;
    public byte type;
    public short peerAppId;
    /**
     * Both item subclasses write and read this after sts.
     */
    public short channel;

    public short getChannel() {
        return channel;
    }

    public long getChatId() {
        return chatId;
    }

    public short getPeerAppId() {
        return peerAppId;
    }

    public long getPeerUid() {
        return peerUid;
    }

    public long getStamp() {
        return stamp;
    }

    public long getSts() {
        return sts;
    }

    public byte getType() {
        return type;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public void setPeerAppId(short peerAppId) {
        this.peerAppId = peerAppId;
    }

    public void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public void setSts(long sts) {
        this.sts = sts;
    }

    public void setType(byte type) {
        this.type = type;
    }
}
