// Stands in for the FlatBuffers runtime's FloatVector.
package com.google.flatbuffers;

import java.nio.ByteBuffer;

public class FloatVector extends BaseVector {
    public FloatVector __assign(int _vector, ByteBuffer _bb) {
        __reset(_vector, 4, _bb);
        return this;
    }

    public float get(int j) {
        return bb.getFloat(__element(j));
    }
}
