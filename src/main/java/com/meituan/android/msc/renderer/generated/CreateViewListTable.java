package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.Table;

/**
 * FlatBuffers table of the command that creates several views at once: slot 0 is a vector of
 * offsets to {@link CreateViewItem} tables. No schema is in the tree; the layout is the one of its
 * siblings holding a single vector ({@link PathList}, {@link ObjectVectorTable}).
 */
public final class CreateViewListTable extends Table {

    public CreateViewItem views(int j) {
        return views(new CreateViewItem(), j);
    }

    /**
     * Returns null when the vector is absent; the index is not checked against viewsLength.
     */
    public CreateViewItem views(CreateViewItem obj, int j) {
        int o = __offset(4);
        return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public int viewsLength() {
        int o = __offset(4);
        return o != 0 ? __vector_len(o) : 0;
    }
}
