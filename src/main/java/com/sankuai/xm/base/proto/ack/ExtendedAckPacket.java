/*
 * Encodes the fullest acknowledgement form: the type, the message id and the id list, then the
 * status byte and the start and end values, followed by the label. The superclass encode then
 * produces the byte array.
 */
package com.sankuai.xm.base.proto.ack;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExtendedAckPacket extends AckPacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExtendedAckPacket() {
    }

    @Override
    public byte[] encode() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1859425)){
            return (byte[]) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1859425);
        }
        writeByte(getType());
        writeLong(getMsgId2());
        writeLongArray(getMsgIds());
        writeByte(getStatus2());
        writeLong(getStart());
        writeLong(getEnd());
        writeLabel(label);
        return super.encode();
    }
}
