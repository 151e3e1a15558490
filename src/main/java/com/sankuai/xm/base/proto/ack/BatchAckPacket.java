/*
 * Encodes a batch acknowledgement by writing the type, the single message id, the id list and the
 * label into the buffer, then letting the superclass encode finish and return the bytes. The
 * status2, start and end fields are not sent.
 */
package com.sankuai.xm.base.proto.ack;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BatchAckPacket extends AckPacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BatchAckPacket() {
    }

    @Override
    public byte[] encode() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10467612)){
            return (byte[]) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10467612);
        }
        writeByte(getType());
        writeLong(getMsgId2());
        writeLongArray(getMsgIds());
        writeLabel(label);
        return super.encode();
    }
}
