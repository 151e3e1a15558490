// Stands in for the FlatBuffers runtime's BaseVector (shrunk build: members are also called by their short names).
package com.google.flatbuffers;

import java.nio.ByteBuffer;

/**
 * Base of a vector accessor: {@code length} elements of {@code element_size} bytes starting at
 * {@code vector} in {@link #bb}.
 */
public class BaseVector {
    private int vector;
    private int length;
    private int element_size;
    protected ByteBuffer bb;
    /** Short name of {@link #bb}; kept equal to it by {@link #__reset}. */
    protected ByteBuffer d_3;

    protected int __vector() {
        return vector;
    }

    protected int __element(int j) {
        return vector + j * element_size;
    }

    protected void __reset(int _vector, int _element_size, ByteBuffer _bb) {
        bb = _bb;
        d_3 = _bb;
        if (bb != null) {
            vector = _vector;
            length = bb.getInt(_vector - 4);
            element_size = _element_size;
        } else {
            vector = 0;
            length = 0;
            element_size = 0;
        }
    }

    public void reset() {
        __reset(0, 0, null);
    }

    public int length() {
        return length;
    }

    // Short names of the members above.

    protected int a(int j) {
        return __element(j);
    }

    protected void b(int _vector, int _element_size, ByteBuffer _bb) {
        __reset(_vector, _element_size, _bb);
    }
}
