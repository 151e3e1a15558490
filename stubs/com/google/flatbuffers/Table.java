// Stands in for the FlatBuffers runtime's Table (shrunk build: members are also called by their short names).
package com.google.flatbuffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Base of a generated table accessor: reads the fields of one table at {@link #bb_pos} in
 * {@link #bb} through the table's vtable.
 */
public class Table {
    protected int bb_pos;
    protected ByteBuffer bb;
    /** Short names of {@link #bb_pos} and {@link #bb}; kept equal to them by {@link #__reset}. */
    protected int a_4;
    protected ByteBuffer b_3;
    private int vtable_start;
    private int vtable_size;

    public ByteBuffer getByteBuffer() {
        return bb;
    }

    public void __reset(int _i, ByteBuffer _bb) {
        bb = _bb;
        b_3 = _bb;
        if (bb != null) {
            bb_pos = _i;
            vtable_start = bb_pos - bb.getInt(bb_pos);
            vtable_size = bb.getShort(vtable_start);
        } else {
            bb_pos = 0;
            vtable_start = 0;
            vtable_size = 0;
        }
        a_4 = bb_pos;
    }

    public void __reset() {
        __reset(0, null);
    }

    /** Offset of the field at vtable offset {@code vtable_offset}, 0 when the field is absent. */
    protected int __offset(int vtable_offset) {
        return vtable_offset < vtable_size ? bb.getShort(vtable_start + vtable_offset) : 0;
    }

    protected static int __offset(int vtable_offset, int offset, ByteBuffer bb) {
        int vtable = bb.capacity() - offset;
        return bb.getShort(vtable + vtable_offset - bb.getInt(vtable)) + vtable;
    }

    protected int __indirect(int offset) {
        return offset + bb.getInt(offset);
    }

    protected static int __indirect(int offset, ByteBuffer bb) {
        return offset + bb.getInt(offset);
    }

    protected String __string(int offset) {
        offset += bb.getInt(offset);
        int length = bb.getInt(offset);
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = bb.get(offset + 4 + i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    protected int __vector_len(int offset) {
        offset += bb_pos;
        offset += bb.getInt(offset);
        return bb.getInt(offset);
    }

    protected int __vector(int offset) {
        offset += bb_pos;
        return offset + bb.getInt(offset) + 4;
    }

    protected ByteBuffer __vector_as_bytebuffer(int vector_offset, int elem_size) {
        int o = __offset(vector_offset);
        if (o == 0) {
            return null;
        }
        ByteBuffer slice = bb.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int vectorstart = __vector(o);
        slice.position(vectorstart);
        slice.limit(vectorstart + __vector_len(o) * elem_size);
        return slice;
    }

    protected ByteBuffer __vector_in_bytebuffer(ByteBuffer bb, int vector_offset, int elem_size) {
        int o = __offset(vector_offset);
        if (o == 0) {
            return null;
        }
        int vectorstart = __vector(o);
        bb.rewind();
        bb.limit(vectorstart + __vector_len(o) * elem_size);
        bb.position(vectorstart);
        return bb;
    }

    protected Table __union(Table t, int offset) {
        t.__reset(__indirect(offset), bb);
        return t;
    }

    // Short names of the members above.

    public void g(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
    }

    protected int d(int vtable_offset) {
        return __offset(vtable_offset);
    }

    protected int b(int offset) {
        return __indirect(offset);
    }

    public static int c(int offset, ByteBuffer bb) {
        return __indirect(offset, bb);
    }

    protected String h(int offset) {
        return __string(offset);
    }

    protected int o(int offset) {
        return __vector_len(offset);
    }

    protected int l(int offset) {
        return __vector(offset);
    }

    protected ByteBuffer m(int vector_offset, int elem_size) {
        return __vector_as_bytebuffer(vector_offset, elem_size);
    }

    protected ByteBuffer n(ByteBuffer bb, int vector_offset, int elem_size) {
        return __vector_in_bytebuffer(bb, vector_offset, elem_size);
    }
}
