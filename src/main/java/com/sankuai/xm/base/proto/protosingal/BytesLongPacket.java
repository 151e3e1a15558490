/*
 * Holds a decoded signal reply carrying a sequence number, a one-byte kind, an offset, a byte
 * payload and a size. decode fills these fields from a received buffer: it hands the buffer to
 * SignalPacket.decode first, then pops the five values in a fixed order. The getters and setters
 * only read and replace the fields afterwards. The constructor, decode and the three long setters
 * each ask PatchProxy first whether a patch takes over, and if one does they skip their own body.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.SignalPacket;

public class BytesLongPacket extends SignalPacket {
    // Hook for the Robust hot-patch framework
    public static ChangeQuickRedirect changeQuickRedirect;
    public byte kind;
    public long offset;
    public byte[] payload;
    public long sequence;
    public long size;
    public BytesLongPacket() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4025750)) {
            PatchProxy.accessDispatch(args, this, redirect, 4025750);
            return;
        }
        this.sequence = 0L;
        this.payload = null;
    }

    @Override
    public void decode(byte[] data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4982998)) {
            PatchProxy.accessDispatch(args, this, redirect, 4982998);
            return;
        }
        super.decode(data);
        // The pops must follow the wire order of sequence, kind, offset, payload and size.
        // Swapping two of them shifts every later read; for example, reading the one-byte kind
        // before the eight-byte sequence would misalign every value that follows.
        this.sequence = popLong();
        this.kind = popByte();
        this.offset = popLong();
        this.payload = popBytes();
        this.size = popLong();
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public byte getKind() {
        return this.kind;
    }

    public long getOffset() {
        return this.offset;
    }

    public long getSize() {
        return this.size;
    }

    public long getSequence() {
        return this.sequence;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setOffset(long offset) {
        // The long is boxed so it can go into the Object[] handed to PatchProxy. If a patch is
        // applied, the field is left unchanged here.
        Object[] args = {new Long(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15571964)) {
            PatchProxy.accessDispatch(args, this, redirect, 15571964);
            return;
        }
        this.offset = offset;
    }

    public void setSize(long size) {
        Object[] args = {new Long(size)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13715392)) {
            PatchProxy.accessDispatch(args, this, redirect, 13715392);
            return;
        }
        this.size = size;
    }

    public void setSequence(long sequence) {
        Object[] args = {new Long(sequence)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9401694)) {
            PatchProxy.accessDispatch(args, this, redirect, 9401694);
            return;
        }
        this.sequence = sequence;
    }
}
