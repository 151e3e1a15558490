/*
 * Decodes a batch of ProtoSignal entries together with flags, a string array of tags and a subset
 * of entries sent as selected. decode reads the flags, then a short count followed by that many
 * nested blobs, each unmarshalled into a ProtoSignal. It then reads the tags and an array of
 * selected signals. Both lists are created in the constructor and are only appended to, so
 * decoding twice into one instance adds the second batch after the first.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.util.ArrayList;

public class SignalBatch extends ProtoPacket {
    // Hook for the Robust hot-patch framework
    public static ChangeQuickRedirect changeQuickRedirect;
    public int flags;
    public ArrayList<ProtoSignal> items;
    public String[] tags;
    public ArrayList<ProtoSignal> selectedItems;
    public SignalBatch() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12080175)) {
            PatchProxy.accessDispatch(args, this, redirect, 12080175);
            return;
        }
        this.items = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
    }

    @Override
    public void decode(byte[] data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15330987)) {
            PatchProxy.accessDispatch(args, this, redirect, 15330987);
            return;
        }
        super.decode(data);
        this.flags = popInt();
        // The count is a signed short, so at most 32767 items are read, and a negative count reads
        // none.
        short count = popShort();
        int index = 0;
        while (index < count) {
            ProtoSignal protoSignal = new ProtoSignal();
            protoSignal.unmarshall(popNestedData());
            this.items.add(protoSignal);
            index++;
        }
        this.tags = popStringArray();
        ProtoSignal[] selectedArray = popArray(ProtoSignal.class);
        // When no selected array arrives, each item keeps the selectFlag that ProtoSignal gives
        // it. Otherwise contains, which relies on ProtoSignal's equals, sets each item's flag to 1
        // or 0.
        if (selectedArray != null && selectedArray.length > 0) {
            for (ProtoSignal protoSignal2 : selectedArray) {
                protoSignal2.selectFlag = 1;
                this.selectedItems.add(protoSignal2);
            }
            // Mark each item by whether it is among the selected ones
            for (ProtoSignal protoSignal2 : this.items) {
                protoSignal2.selectFlag = this.selectedItems.contains(protoSignal2) ? 1 : 0;
            }
        }
    }
}
