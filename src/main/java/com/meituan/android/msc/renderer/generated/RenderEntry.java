package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * FlatBuffers table of one render entry in a {@link RenderNodeTable4}; only placed on its
 * buffer here, as no reader of its fields is in the tree.
 */
public final class RenderEntry extends Table {

    public RenderEntry initAt(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }

    /**
     * View over a vector of RenderEntry offsets; element i is a 4-byte offset to follow.
     */
    public static final class Vector extends BaseVector {

        public Vector initVector(int vector, int elementSize, ByteBuffer byteBuffer) {
            __reset(vector, elementSize, byteBuffer);
            return this;
        }
    }
}
