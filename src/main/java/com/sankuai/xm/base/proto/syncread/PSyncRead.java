/*
 * Serializes and parses a multi-device sync packet: fields are written into a wrapped ProtoPacket
 * in a fixed order and read back in that same order.
 */
package com.sankuai.xm.base.proto.syncread;

import com.sankuai.xm.base.proto.protobase.ProtoHeader;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

/**
 * 多端同步数据包
 */
public class PSyncRead extends SyncReadBase<ProtoHeader> {

    public PSyncRead() {
        delegate = new ProtoPacket();
    }

    @Override
    public byte[] marshall() {
        // Write order is uid, device type, payloads, device id, then label; unmarshall reads in
        // this exact order, so both sides must change together.
        getDelegate().writeLong(uid);
        getDelegate().writeByte(getDeviceType());
        getDelegate().writeByteArrays(getPayloads());
        getDelegate().writeString(deviceId);
        getDelegate().writeString(getDelegate().getLabel());
        return getDelegate().marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        // The delegate must be loaded with the bytes before any read.
        getDelegate().unmarshall(data);
        uid = getDelegate().readLong();
        deviceType = getDelegate().readByte();
        payloads = getDelegate().readByteArrays();
        deviceId = getDelegate().readString();
        // The label is the last field and is stored on the delegate, not in a field of this class.
        getDelegate().setLabel(getDelegate().readString());
    }

    @Override
    public int getItemCount() {
        // Returns the number of payloads carried by this packet.
        return payloads == null ? 0 : payloads.length;
    }

    @Override
    public ProtoPacket getDelegate() {
        // The cast holds because the constructor sets the delegate to a ProtoPacket.
        return (ProtoPacket) delegate;
    }

    @Override
    public String toString() {
        return "PSyncRead{" +
                "uid=" + uid +
                ", deviceType=" + deviceType +
                ", deviceId=" + getDelegate().getLabel() +
                '}';
    }
}
