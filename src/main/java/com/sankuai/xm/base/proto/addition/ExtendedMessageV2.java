/*
 * Decodes the extended message layout that carries an extra long between author and tags. It reads
 * every field in wire order after the ExtendedProtoPacket part, and it also fills msgId from the
 * body.
 */
package com.sankuai.xm.base.proto.addition;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExtendedMessageV2 extends ExtendedMessage {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExtendedMessageV2() {
    }

    @Override
    public void decode(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, 15096313)){
            PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, 15096313);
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
        // The long must still be consumed here, or tags and every later field would be read from
        // the wrong offset.
        readLong(); // value is read and discarded
        tags = readLongArray();
        mode = readShort();
        deadline = readLong();
        count = readInt();
        enabled = readBoolean();
    }
}
