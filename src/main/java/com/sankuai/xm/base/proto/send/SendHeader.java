/*
 * Extends ProtoPacket with extra header fields, each reached through a plain getter and setter
 * with no checks; nothing in this class computes nonce, checksum or deadline, so callers must set
 * them.
 */
package com.sankuai.xm.base.proto.send;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class SendHeader extends ProtoPacket {

    public byte kind;
    public int mode;
    public int slot;
    public long nonce;
    public long deadline;
    public long createdAt;
    public long checksum;
    public String label3;

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getDeadline() {
        return deadline;
    }

    public byte getKind() {
        return kind;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * These accessors read and write the label3 field, not the label that ProtoPacket exposes
     * through getLabel, so code touching the field directly must use label3.
     */
    public String getLabel2() {
        return label3;
    }

    public void setLabel2(String label2) {
        this.label3 = label2;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getChecksum() {
        return checksum;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    public long getNonce() {
        return nonce;
    }

    public void setNonce(long nonce) {
        this.nonce = nonce;
    }
}
