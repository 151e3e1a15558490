// Stands in for the FlatBuffers runtime's FlatBufferBuilder (shrunk build: members are also called by their short names).
package com.google.flatbuffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Writes a FlatBuffers buffer from back to front: tables, vectors and strings are added bottom
 * up and each add returns the offset that later adds refer to.
 */
public class FlatBufferBuilder {
    private ByteBuffer bb;
    private int space;
    private int minalign = 1;
    private int[] vtable;
    private int vtable_in_use;
    private boolean nested;
    private boolean finished;
    private int object_start;
    private int vector_num_elems;

    public FlatBufferBuilder(int initial_size) {
        if (initial_size <= 0) {
            initial_size = 1;
        }
        bb = ByteBuffer.allocate(initial_size).order(ByteOrder.LITTLE_ENDIAN);
        space = initial_size;
    }

    public FlatBufferBuilder() {
        this(1024);
    }

    /**
     * The FlatBuffers runtime throws AssertionError rather than double a buffer of 1 GiB or more,
     * but this stub doubles it with no size check.
     */
    private static ByteBuffer growByteBuffer(ByteBuffer bb) {
        int old_buf_size = bb.capacity();
        int new_buf_size = old_buf_size == 0 ? 1 : old_buf_size << 1;
        bb.position(0);
        ByteBuffer nbb = ByteBuffer.allocate(new_buf_size).order(ByteOrder.LITTLE_ENDIAN);
        nbb.position(new_buf_size - old_buf_size);
        nbb.put(bb);
        return nbb;
    }

    public int offset() {
        return bb.capacity() - space;
    }

    public void pad(int byte_size) {
        for (int i = 0; i < byte_size; i++) {
            bb.put(--space, (byte) 0);
        }
    }

    public void prep(int size, int additional_bytes) {
        if (size > minalign) {
            minalign = size;
        }
        int align_size = ((~(bb.capacity() - space + additional_bytes)) + 1) & (size - 1);
        while (space < align_size + size + additional_bytes) {
            int old_buf_size = bb.capacity();
            bb = growByteBuffer(bb);
            space += bb.capacity() - old_buf_size;
        }
        pad(align_size);
    }

    public void addBoolean(boolean x) {
        prep(1, 0);
        bb.put(--space, (byte) (x ? 1 : 0));
    }

    public void addByte(byte x) {
        prep(1, 0);
        bb.put(--space, x);
    }

    public void addShort(short x) {
        prep(2, 0);
        bb.putShort(space -= 2, x);
    }

    public void addInt(int x) {
        prep(4, 0);
        bb.putInt(space -= 4, x);
    }

    public void addLong(long x) {
        prep(8, 0);
        bb.putLong(space -= 8, x);
    }

    public void addFloat(float x) {
        prep(4, 0);
        bb.putFloat(space -= 4, x);
    }

    public void addDouble(double x) {
        prep(8, 0);
        bb.putDouble(space -= 8, x);
    }

    /** Adds an offset made earlier by this builder, stored relative to where it is written. */
    public void addOffset(int off) {
        prep(4, 0);
        // The FlatBuffers runtime checks this only by a Java assert, so only while assertions are
        // enabled, but this stub always throws.
        if (off > offset()) {
            throw new IllegalArgumentException("offset " + off + " is not in this buffer");
        }
        off = offset() - off + 4;
        bb.putInt(space -= 4, off);
    }

    public void startVector(int elem_size, int num_elems, int alignment) {
        notNested();
        vector_num_elems = num_elems;
        prep(4, elem_size * num_elems);
        prep(alignment, elem_size * num_elems);
        nested = true;
    }

    public int endVector() {
        // The FlatBuffers runtime throws AssertionError here, in endTable and in dataBuffer, but
        // this stub throws IllegalStateException in all three.
        if (!nested) {
            throw new IllegalStateException("endVector called without startVector");
        }
        nested = false;
        addInt(vector_num_elems);
        return offset();
    }

    public int createString(CharSequence s) {
        byte[] utf8 = s.toString().getBytes(StandardCharsets.UTF_8);
        addByte((byte) 0);
        startVector(1, utf8.length, 1);
        space -= utf8.length;
        for (int i = 0; i < utf8.length; i++) {
            bb.put(space + i, utf8[i]);
        }
        return endVector();
    }

    private void notNested() {
        if (nested) {
            throw new IllegalStateException("FlatBuffers: object serialization must not be nested.");
        }
    }

    public void startTable(int numfields) {
        notNested();
        if (vtable == null || vtable.length < numfields) {
            vtable = new int[numfields];
        }
        vtable_in_use = numfields;
        Arrays.fill(vtable, 0, vtable_in_use, 0);
        nested = true;
        object_start = offset();
    }

    private void slot(int voffset) {
        vtable[voffset] = offset();
    }

    public void addBoolean(int o, boolean x, boolean d) {
        if (x != d) {
            addBoolean(x);
            slot(o);
        }
    }

    public void addByte(int o, byte x, int d) {
        if (x != d) {
            addByte(x);
            slot(o);
        }
    }

    public void addShort(int o, short x, int d) {
        if (x != d) {
            addShort(x);
            slot(o);
        }
    }

    public void addInt(int o, int x, int d) {
        if (x != d) {
            addInt(x);
            slot(o);
        }
    }

    public void addLong(int o, long x, long d) {
        if (x != d) {
            addLong(x);
            slot(o);
        }
    }

    public void addFloat(int o, float x, double d) {
        if (x != d) {
            addFloat(x);
            slot(o);
        }
    }

    public void addDouble(int o, double x, double d) {
        if (x != d) {
            addDouble(x);
            slot(o);
        }
    }

    public void addOffset(int o, int x, int d) {
        if (x != d) {
            addOffset(x);
            slot(o);
        }
    }

    public int endTable() {
        if (vtable == null || !nested) {
            throw new IllegalStateException("endTable called without startTable");
        }
        addInt(0);
        int vtableloc = offset();
        int i = vtable_in_use - 1;
        for (; i >= 0 && vtable[i] == 0; i--) {
        }
        int trimmed_size = i + 1;
        for (; i >= 0; i--) {
            short off = (short) (vtable[i] != 0 ? vtableloc - vtable[i] : 0);
            addShort(off);
        }
        addShort((short) (vtableloc - object_start));
        addShort((short) ((trimmed_size + 2) * Constants.SIZEOF_SHORT));
        // The FlatBuffers runtime first looks for an identical vtable written earlier and points
        // the table at it, but this stub writes a new vtable for every table, so its buffers can
        // be larger.
        bb.putInt(bb.capacity() - vtableloc, offset() - vtableloc);
        nested = false;
        return vtableloc;
    }

    public void finish(int root_table) {
        prep(minalign, Constants.SIZEOF_INT);
        addOffset(root_table);
        bb.position(space);
        finished = true;
    }

    public void finishSizePrefixed(int root_table) {
        prep(minalign, Constants.SIZEOF_INT * 2);
        addOffset(root_table);
        addInt(bb.capacity() - space);
        bb.position(space);
        finished = true;
    }

    public ByteBuffer dataBuffer() {
        if (!finished) {
            throw new IllegalStateException("FlatBuffers: you can only access the serialized buffer after it has been finished.");
        }
        return bb;
    }

    public byte[] sizedByteArray() {
        // The FlatBuffers runtime checks that the buffer is finished before it reads and leaves
        // bb's position at the end. Here the check runs once per byte, so an unfinished builder
        // with nothing written gives an empty array, and the position is left unchanged.
        byte[] array = new byte[bb.capacity() - space];
        for (int i = 0; i < array.length; i++) {
            array[i] = dataBuffer().get(space + i);
        }
        return array;
    }

    // Short names of the members above.

    public void h0(int numfields) {
        startTable(numfields);
    }

    public int E() {
        return endTable();
    }

    public void i0(int elem_size, int num_elems, int alignment) {
        startVector(elem_size, num_elems, alignment);
    }

    public int F() {
        return endVector();
    }

    public void o(int o, int x, int d) {
        addInt(o, x, d);
    }

    public void k(int o, int x, int d) {
        addOffset(o, x, d);
    }

    public void i(int o, float x, double d) {
        addFloat(o, x, d);
    }

    public void l(int o, long x, long d) {
        addLong(o, x, d);
    }

    public void n(int x) {
        addInt(x);
    }

    public void j(int off) {
        addOffset(off);
    }

    public void h(float x) {
        addFloat(x);
    }

    public void G(int root_table) {
        finish(root_table);
    }

    public void K(int root_table) {
        finishSizePrefixed(root_table);
    }
}
