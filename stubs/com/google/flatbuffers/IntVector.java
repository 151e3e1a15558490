// Stands in for the FlatBuffers runtime's IntVector.
package com.google.flatbuffers;

import java.nio.ByteBuffer;

public class IntVector extends BaseVector {
    public IntVector __assign(int _vector, ByteBuffer _bb) {
        __reset(_vector, 4, _bb);
        return this;
    }

    public int get(int j) {
        return bb.getInt(__element(j));
    }

    public long getAsUnsigned(int j) {
        return get(j) & 0xFFFFFFFFL;
    }
}
