package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * FlatBuffers table of one view in a {@link CreateViewListTable}. No schema is in the tree; the
 * slots are worked out from the callers and from {@link RenderNodeTable2}, the single create
 * command: slot 0 the view's tag, 1 its view name, 2 its props (a vector of {@link RenderNode2}
 * entries, as {@link ItemTable} carries them), 3 the reuse tag,
 * 4 whether a cached view may be used.
 */
public final class CreateViewItem extends Table {

    public CreateViewItem __assign(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }

    public int tag() {
        int o = __offset(4);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public String viewName() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public int reuseTag() {
        int o = __offset(10);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public boolean useCache() {
        int o = __offset(12);
        return o != 0 && bb.get(o + bb_pos) != 0;
    }

    public RenderNode2 props(RenderNode2 obj, int j) {
        int o = __offset(8);
        return o != 0 ? obj.initAt(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public int propsLength() {
        int o = __offset(8);
        return o != 0 ? __vector_len(o) : 0;
    }
}
