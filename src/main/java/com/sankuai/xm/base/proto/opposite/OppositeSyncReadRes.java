/*
 * Packs and unpacks a packet that holds a user id, a message UUID string and a device-type byte,
 * using the ProtoPacket write and read helpers. encode writes the three fields in a fixed order
 * and then lets the base class build the bytes. decode lets the base class take the bytes and then
 * reads the fields back in that same order, so the two methods must change together. Several
 * methods first ask PatchProxy whether to hand the call off.
 */
package com.sankuai.xm.base.proto.opposite;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class OppositeSyncReadRes extends ProtoPacket {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long uid;
    public String msgUuid;
    public byte deviceType;

    @Override
    public byte[] encode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a registered patch for this method id, the patch's result is
        // returned and the body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9185982)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9185982);
        }
        // The version is set before the base encode runs, so it goes into the produced bytes.
        setVersion(26279982);
        writeLong(this.uid);
        writeString(this.msgUuid);
        writeByte(this.deviceType);
        // The fields must be written before this call assembles the final array.
        return super.encode();
    }

    @Override
    public void decode(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4232621)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4232621);
            return;
        }
        // The base class takes the bytes first; the reads below then consume them in write order:
        // long, string, byte.
        super.decode(bArr);
        this.uid = readLong();
        this.msgUuid = readString();
        this.deviceType = readByte();
    }

    @Override
    public String toString() {
        String str;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2036044)) {
            str = (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2036044);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("PPubOppositeSyncReadRes{uid=");
            sb.append(this.uid);
            sb.append(", msgUuid=");
            sb.append(this.msgUuid);
            sb.append(", deviceType=");
            // Prints the byte as a number, so a type of 3 shows as deviceType=3.
            sb.append((int) this.deviceType);
            sb.append('}');
            str = sb.toString();
        }
        return str;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Unlike the other setters, setUid can be redirected by a patch.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11113060)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11113060);
            return;
        }
        this.uid = j;
    }

    public byte getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(byte b) {
        this.deviceType = b;
    }

    public String getMsgUuid() {
        return this.msgUuid;
    }

    public void setMsgUuid(String str) {
        this.msgUuid = str;
    }
}
