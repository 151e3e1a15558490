/*
 * Holds the fields of the second-generation read-sync items on a ProtoPacket: the first-generation
 * set plus the sid string, as public fields with accessors. Subclasses decide which fields are
 * serialized and in what order.
 */
package com.sankuai.xm.base.proto.syncread.v2;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class SyncReadItem2Base extends ProtoPacket {
    public long chatId;
    public long stamp;
    /**
     * Serialized only by the peer-user item. The other item never writes or reads it.
     */
    public long peerUid;
    public long sts;
    public byte type;
    public short peerAppId;
    public short channel;
    /**
     * Both item subclasses write and read this after channel. It starts null on a new instance.
     */
    public String sid;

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

    public String getSid() {
        return sid;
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

    public void setSid(String sid) {
        this.sid = sid;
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
