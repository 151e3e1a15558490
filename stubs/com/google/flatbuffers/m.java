// Stands in for the FlatBuffers runtime's IntVector under its shrunk name.
package com.google.flatbuffers;

import java.nio.ByteBuffer;

public class m extends IntVector {
    public m f(int _vector, ByteBuffer _bb) {
        __assign(_vector, _bb);
        return this;
    }
}
