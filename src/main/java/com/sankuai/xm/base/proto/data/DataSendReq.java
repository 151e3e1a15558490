/*
 * A request packet that writes itself, since it extends ProtoPacket, rather than using a delegate.
 * toBytes sets the packet version and pushes seq, msgId, payload, flag and the inherited label.
 * fromBytes runs the superclass decode and then pops those fields in the same order.
 */
package com.sankuai.xm.base.proto.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class DataSendReq extends ProtoPacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    public short flag;
    public long msgId;
    public byte[] payload;
    public int seq;

    @Override
    public byte[] toBytes() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1617207)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, redirect, 1617207);
        }
        // field order must match fromBytes
        setVersion(72155137);
        pushInt(this.seq);
        pushLong(this.msgId);
        pushBytes(this.payload);
        pushShort(this.flag);
        // label is not declared in this class; it comes from the superclass.
        pushString(this.label);
        return super.toBytes();
    }

    @Override
    public void fromBytes(byte[] data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16014576)) {
            PatchProxy.accessDispatch(args, this, redirect, 16014576);
            return;
        }
        // Loads the buffer first so the pops that follow read from the new data.
        super.fromBytes(data);
        this.seq = popInt();
        this.msgId = popLong();
        this.payload = popBytes();
        this.flag = popShort();
        this.label = popString();
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1260966)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 1260966);
        }
        // Only msgId is printed; the payload and the other fields are left out.
        return "PDataSendReq{, msgId=" + this.msgId + '}';
    }

    public short getFlag() {
        return this.flag;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public int getSeq() {
        return this.seq;
    }

    public void setFlag(short s) {
        this.flag = s;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show up when the packet is
     * encoded.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setMsgId(long j) {
        // Unlike the other setters, this one can be redirected by the patch proxy, and the long is
        // boxed to fit the argument array.
        Object[] args = {new Long(j)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4554585)) {
            PatchProxy.accessDispatch(args, this, redirect, 4554585);
        } else {
            this.msgId = j;
        }
    }

    public void setSeq(int i) {
        this.seq = i;
    }
}
