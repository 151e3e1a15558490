/*
 * Encodes and decodes a version-2 cancel message on the ExtendedProtoPacket delegate inherited
 * from BaseCancelMsg. toBytes sets a URI on the delegate and pushes the inherited cancel fields,
 * then the delegate's extra info and sid, and returns the superclass's bytes. fromBytes loads the
 * delegate with the array and pops the same fields back in the same order. Each method first asks
 * the patch proxy and, when it reports support, returns the dispatched result instead.
 */
package com.sankuai.xm.base.proto.cancel.v2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PimCancelMsgV2 extends BaseCancelMsg {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public byte[] toBytes() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13615561)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, redirect, 13615561);
        }
        // field order must match fromBytes
        getDelegate().setUri(26279995);
        getDelegate().pushByte(this.type);
        getDelegate().pushString(this.uuid);
        getDelegate().pushLong(this.sendTime);
        getDelegate().pushLong(this.recvTime);
        getDelegate().pushString(this.sessionId);
        getDelegate().pushLong(this.cancelSeq);
        getDelegate().pushLong(this.msgId);
        getDelegate().pushShort(this.chatType);
        getDelegate().pushString(this.sender);
        getDelegate().pushShort(this.terminal);
        getDelegate().pushShort(this.version);
        getDelegate().pushLong(this.serverTime);
        getDelegate().pushLong(this.clientTime);
        // Extra info lives on the delegate rather than on this object, so it is written from there
        // here and restored there in fromBytes.
        getDelegate().pushString(getDelegate().getExtraInfo());
        getDelegate().pushString(this.sid);
        // The array comes from the superclass call, which is made only after every field has been
        // pushed.
        return super.toBytes();
    }

    @Override
    public void fromBytes(byte[] data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9937691)) {
            PatchProxy.accessDispatch(args, this, redirect, 9937691);
            return;
        }
        // The delegate must hold the new data before any pop, and each pop takes the next field,
        // so the types here mirror the pushes in toBytes exactly: byte, string, long, long,
        // string, and so on.
        getDelegate().fromBytes(data);
        this.type = getDelegate().popByte();
        this.uuid = getDelegate().popString();
        this.sendTime = getDelegate().popLong();
        this.recvTime = getDelegate().popLong();
        this.sessionId = getDelegate().popString();
        this.cancelSeq = getDelegate().popLong();
        this.msgId = getDelegate().popLong();
        this.chatType = getDelegate().popShort();
        this.sender = getDelegate().popString();
        this.terminal = getDelegate().popShort();
        this.version = getDelegate().popShort();
        this.serverTime = getDelegate().popLong();
        this.clientTime = getDelegate().popLong();
        getDelegate().setExtraInfo(getDelegate().popString());
        this.sid = getDelegate().popString();
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4287185)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 4287185);
        }
        // version is printed as isforce, cast to int, and clientTime is printed as sessionSeqId.
        return "PIMCancelMsg2{, msgUuid='" + this.uuid + "', msgId=" + this.msgId + ", isforce=" + ((int) this.version) + ", sessionSeqId=" + this.clientTime + ", Sid=" + this.sid + '}';
    }
}
