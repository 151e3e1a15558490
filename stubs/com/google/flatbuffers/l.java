// Stands in for the FlatBuffers runtime's FloatVector under its shrunk name.
package com.google.flatbuffers;

import java.nio.ByteBuffer;

public class l extends FloatVector {
    public l f(int _vector, ByteBuffer _bb) {
        __assign(_vector, _bb);
        return this;
    }
}
