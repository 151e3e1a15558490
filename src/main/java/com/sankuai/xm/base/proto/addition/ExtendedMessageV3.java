/*
 * Decodes the extended message layout without the extra long that V2 skips. After the
 * ExtendedProtoPacket part it reads title, timestamp, priority, msgId, expiry, level and author,
 * then reads tags straight away, followed by mode, deadline, count and enabled.
 */
package com.sankuai.xm.base.proto.addition;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExtendedMessageV3 extends ExtendedMessage {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExtendedMessageV3() {
    }

    @Override
    public void decode(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, 1619801)){
            PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, 1619801);
            return;
        }
        super.decode(bytes);
        title = readString();
        timestamp = readLong();
        priority = readByte();
        msgId = readString();
        expireTime = readLong();
        level = readShort();
        author = readString();
        tags = readLongArray();
        mode = readShort();
        deadline = readLong();
        count = readInt();
        enabled = readBoolean();
    }
}
