/*
 * Serialises an outgoing message. encode sets the version, then writes code, timestamp, level,
 * count, title, appId, subType, sender, receiver, ack and extra in that order before
 * ProtoPacket.encode returns the bytes. It extends ProtoPacket rather than SignalPacket, and it
 * sets a version instead of a packet type.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

/**
 * 信令消息
 */

public class SignalMessage extends ProtoPacket {
    // Hook for the Robust hot-patch framework
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public long timestamp;
    public short level;
    public int count;
    public String title;
    public short appId;
    public short subType;
    public String sender;
    public String receiver;
    public boolean ack;
    public String extra;
    public SignalMessage() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8310589)) {
            PatchProxy.accessDispatch(args, this, redirect, 8310589);
            return;
        }
        this.code = 0;
        this.timestamp = 0L;
        this.level = 0;
        this.count = 0;
        // title and extra start as empty strings. sender and receiver have no default and stay
        // null until assigned, while appId, subType and ack start at 0 or false.
        this.title = "";
        this.extra = "";
    }

    @Override
    public byte[] encode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3972215)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, redirect, 3972215);
        }
        setVersion(131093);
        putInt(this.code);
        putLong(this.timestamp);
        putShort(this.level);
        putInt(this.count);
        putString(this.title);
        putShort(this.appId);
        putShort(this.subType);
        putString(this.sender);
        putString(this.receiver);
        putBoolean(this.ack);
        putString(this.extra);
        return super.encode();
    }
}
