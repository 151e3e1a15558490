/*
 * Builds an outgoing signal request carrying a short type, a creation time, a byte payload, the
 * inherited msgId, an expiry time and a name. Callers set the fields through the setters and then
 * call encode. encode stamps the packet type and writes the fields in that fixed order before
 * SignalPacket.encode returns the bytes. No decode is defined here, so the class only serialises.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.SignalPacket;

public class MixedPacket extends SignalPacket {
    // Hook for the Robust hot-patch framework
    public static ChangeQuickRedirect changeQuickRedirect;
    public byte[] data;
    public long expireTime;
    public long createTime;
    public short type;
    public String name;

    public MixedPacket() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13938741)) {
            PatchProxy.accessDispatch(args, this, redirect, 13938741);
            return;
        }
        // expireTime and name get no explicit value, so they start as 0 and null. data is also
        // null until setData is called.
        this.type = 0;
        this.createTime = 0L;
        this.data = null;
    }

    @Override
    public byte[] encode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5041258)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, redirect, 5041258);
        }
        setPacketType(1966080026);
        putShort(this.type);
        putLong(this.createTime);
        putBytes(this.data);
        // msgId is not declared in this class; it comes from the superclass chain. It is written
        // between data and expireTime, so whatever the inherited field holds at this point goes on
        // the wire.
        putString(this.msgId);
        putLong(this.expireTime);
        putString(this.name);
        return super.encode();
    }

    public byte[] getData() {
        return this.data;
    }

    public short getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setType(short type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Unlike setData, setType and setName, the two long setters pass through PatchProxy, with the
     * value boxed into the argument array.
     */
    public void setExpireTime(long expireTime) {
        Object[] args = {new Long(expireTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13071936)) {
            PatchProxy.accessDispatch(args, this, redirect, 13071936);
            return;
        }
        this.expireTime = expireTime;
    }

    public void setCreateTime(long createTime) {
        Object[] args = {new Long(createTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4311553)) {
            PatchProxy.accessDispatch(args, this, redirect, 4311553);
            return;
        }
        this.createTime = createTime;
    }
}
