package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;

/**
 * FlatBuffers table of the command that creates one view. No schema is in the tree; the slots are
 * worked out from the callers and from {@link ItemTable}, the update command (a view name and its
 * props): slot 0 the view name, 1 the props (a vector of {@link RenderNode2} entries), 2 the reuse tag, 3 whether a cached view may be used.
 */
public final class RenderNodeTable2 extends Table {

    public String viewName() {
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public int reuseTag() {
        int o = __offset(8);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public boolean useCache() {
        int o = __offset(10);
        return o != 0 && bb.get(o + bb_pos) != 0;
    }

    public RenderNode2 props(RenderNode2 obj, int j) {
        int o = __offset(6);
        return o != 0 ? obj.initAt(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public int propsLength() {
        int o = __offset(6);
        return o != 0 ? __vector_len(o) : 0;
    }
}
