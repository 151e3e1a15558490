/*
 * Decodes an extended message whose tags arrive as a map of long keys to short values. Only the
 * keys are kept, copied into the tags array, and the short values are dropped. Unlike V3, it reads
 * no mode, so mode keeps whatever value it already had.
 */
package com.sankuai.xm.base.proto.addition;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ExtendedMessageWithMap extends ExtendedMessage{
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExtendedMessageWithMap() {
    }

    @Override
    public void decode(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, 12589368)){
            PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, 12589368);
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
        // If readMap returns null, tags keeps whatever it held before and the key copy is skipped.
        Map<Long, Short> map = readMap(0, (short) 0);
        if (map != null) {
            tags = new long[map.size()];
        }
        if (map != null && tags != null) {
            int index = 0;
            for (Long tag : map.keySet()) {
                tags[index++] = tag;
            }
        }
        deadline = readLong();
        count = readInt();
        enabled = readBoolean();
    }
}
