/*
 * Encodes and decodes a message-recall push as a ProtoPacket body of sixteen fields in a fixed
 * order. marshall sets a version number on the delegate, pushes the fields and returns the
 * delegate's bytes. unmarshall loads the bytes into the delegate and pops the same fields, in the
 * same order, back into the inherited public fields. Decoding depends only on this order, so the
 * push list and the pop list must stay mirror images.
 */
package com.sankuai.xm.base.proto.cancel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 撤回消息推送
 */
public class PubCancelMsg extends AbstractCancelMsg {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public byte[] marshall() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12595852)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12595852);
        }
        // A fixed number set on the packet before any push; it is separate from this object's own
        // version field, which is pushed later as a short.
        getDelegate().setVersion(26869831);
        // Widths in order: byte for type and flag, short for chatType, terminal and version, long
        // for the times, cancelSeq and msgId, and string for uuid, sessionId, sender and content.
        getDelegate().pushByte(this.type);
        getDelegate().pushString(this.uuid);
        getDelegate().pushLong(this.sendTime);
        getDelegate().pushLong(this.recvTime);
        getDelegate().pushLong(this.expireTime);
        getDelegate().pushString(this.sessionId);
        getDelegate().pushLong(this.cancelSeq);
        getDelegate().pushLong(this.msgId);
        getDelegate().pushShort(this.chatType);
        getDelegate().pushByte(this.flag);
        getDelegate().pushString(this.sender);
        getDelegate().pushShort(this.terminal);
        getDelegate().pushShort(this.version);
        getDelegate().pushLong(this.serverTime);
        getDelegate().pushLong(this.clientTime);
        getDelegate().pushString(this.content);
        return getDelegate().marshall();
    }

    @Override
    public void unmarshall(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3528893)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3528893);
            return;
        }
        // The delegate must be filled from bArr before any pop; each pop then takes the next field
        // in marshall's order, so one mismatch in count or width shifts every later field.
        getDelegate().unmarshall(bArr);
        this.type = getDelegate().popByte();
        this.uuid = getDelegate().popString();
        this.sendTime = getDelegate().popLong();
        this.recvTime = getDelegate().popLong();
        this.expireTime = getDelegate().popLong();
        this.sessionId = getDelegate().popString();
        this.cancelSeq = getDelegate().popLong();
        this.msgId = getDelegate().popLong();
        this.chatType = getDelegate().popShort();
        this.flag = getDelegate().popByte();
        this.sender = getDelegate().popString();
        this.terminal = getDelegate().popShort();
        this.version = getDelegate().popShort();
        this.serverTime = getDelegate().popLong();
        this.clientTime = getDelegate().popLong();
        // content is the last field on both sides, so a new field added after it in both lists
        // does not disturb the earlier ones.
        this.content = getDelegate().popString();
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15576702)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15576702);
        }
        // Shows only uuid and msgId; content, sender and the time fields are left out.
        return "PPubCancelMsg{, msgUuid='" + this.uuid + "', msgId=" + this.msgId + "}";
    }
}
