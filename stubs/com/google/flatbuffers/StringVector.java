// Stands in for the FlatBuffers runtime's StringVector.
package com.google.flatbuffers;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class StringVector extends BaseVector {
    public StringVector __assign(int _vector, int _element_size, ByteBuffer _bb) {
        __reset(_vector, _element_size, _bb);
        return this;
    }

    public String get(int j) {
        int offset = __element(j);
        offset += bb.getInt(offset);
        int length = bb.getInt(offset);
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = bb.get(offset + 4 + i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
