/*
 * Writes and reads a FlatBuffers table that holds one float in slot 0. On the write side,
 * createFloatTable opens the table, adds the value and closes it, returning the table's offset;
 * startFloatTable, addValue and endFloatTable expose the same steps one at a time, in that order.
 * On the read side, getRootAsFloatTable or init points an instance at a buffer position and
 * getValue reads the float back. The nested FloatTableBuilder walks a vector of offsets to such
 * tables. Each method first offers its call to PatchProxy and runs its own body only when no
 * redirect takes it.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FloatTable extends Table {
    /**
     * Shared by every method of this class; while it is null or PatchProxy.isSupport declines,
     * each method runs its own body with its boxed arguments unused.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void addValue(FlatBufferBuilder builder, float value) {
        Object[] args = {builder, new Float(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13004946)) {
            PatchProxy.accessDispatch(args, null, redirect, 13004946);
        } else {
            // Slot 0 with default 0.0: the builder leaves the field out when the value equals the
            // default unless it forces defaults, and getValue then returns 0.0f, so the value
            // reads back the same either way.
            builder.addFloat(0, value, 0.0d);
        }
    }

    public static void assertNotNested() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7527168)) {
            PatchProxy.accessDispatch(args, null, redirect, 7527168);
        } else {
            com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
        }
    }

    public static int createFloatTable(FlatBufferBuilder builder, float value) {
        Object[] args = {builder, new Float(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3350909)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 3350909)).intValue();
        }
        // startTable throws if another table is still open on this builder; one slot is reserved
        // for addValue to fill.
        builder.startTable(1);
        addValue(builder, value);
        return endFloatTable(builder);
    }

    public static int endFloatTable(FlatBufferBuilder builder) {
        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7328899)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 7328899)).intValue();
        }
        return builder.endTable();
    }

    public static FloatTable getRootAsFloatTable(ByteBuffer byteBuffer) {
        Object[] args = {byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13446611)) {
            return (FloatTable) PatchProxy.accessDispatch(args, null, redirect, 13446611);
        }
        return initRootAsFloatTable(byteBuffer, new FloatTable());
    }

    public static FloatTable initRootAsFloatTable(ByteBuffer byteBuffer, FloatTable floatTable) {
        Object[] args = {byteBuffer, floatTable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8511051)) {
            return (FloatTable) PatchProxy.accessDispatch(args, null, redirect, 8511051);
        }
        // FlatBuffers data is little-endian; this also changes the byte order of the caller's
        // buffer for later reads.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The int at the current position is the root offset relative to that position, e.g.
        // position 0 holding 12 puts the table at 12.
        return floatTable.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public static void startFloatTable(FlatBufferBuilder builder) {
        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3029569)) {
            PatchProxy.accessDispatch(args, null, redirect, 3029569);
        } else {
            builder.startTable(1);
        }
    }

    public float getValue() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16755493)) {
            return ((Float) PatchProxy.accessDispatch(args, this, redirect, 16755493)).floatValue();
        }
        // Vtable entry 4 is slot 0; __offset returns 0 when the entry is missing or empty, meaning
        // the float was never written.
        int fieldOffset = __offset(4);
        if (fieldOffset != 0) {
            return this.bb.getFloat(fieldOffset + this.bb_pos);
        }
        return 0.0f;
    }

    public FloatTable init(int position, ByteBuffer byteBuffer) {
        Object[] args = {new Integer(position), byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14145056)) {
            return (FloatTable) PatchProxy.accessDispatch(args, this, redirect, 14145056);
        }
        // Returning this lets a fresh instance be set up and used in one expression, as
        // getRootAsFloatTable and getElementInto do.
        initBuffer(position, byteBuffer);
        return this;
    }

    public void initBuffer(int position, ByteBuffer byteBuffer) {
        Object[] args = {new Integer(position), byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11129329)) {
            PatchProxy.accessDispatch(args, this, redirect, 11129329);
        } else {
            // __reset records the table position and finds its vtable through the signed offset
            // stored there; calling again repoints the same instance.
            __reset(position, byteBuffer);
        }
    }

    /**
     * Reads rather than builds: a view over a vector of offsets to FloatTable entries, usable only
     * after initBuilder.
     */
    public static final class FloatTableBuilder extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        public FloatTable getElement(int index) {
            Object[] args = {new Integer(index)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 720198)) {
                return (FloatTable) PatchProxy.accessDispatch(args, this, redirect, 720198);
            }
            return getElementInto(new FloatTable(), index);
        }

        public FloatTable getElementInto(FloatTable floatTable, int index) {
            Object[] args = {floatTable, new Integer(index)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 1126834)) {
                return (FloatTable) PatchProxy.accessDispatch(args, this, redirect, 1126834);
            }
            // __element is vector start plus index times element size, e.g. start 40, size 4,
            // index 2 gives 48; holding 16 there puts the table at 64.
            return floatTable.init(FloatTable.indirect(__element(index), this.bb), this.bb);
        }

        public FloatTableBuilder initBuilder(int vector, int elementSize, ByteBuffer byteBuffer) {
            Object[] args = {new Integer(vector), new Integer(elementSize), byteBuffer};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 13600)) {
                return (FloatTableBuilder) PatchProxy.accessDispatch(args, this, redirect, 13600);
            }
            // __reset takes the vector length from the int just before the vector start.
            __reset(vector, elementSize, byteBuffer);
            return this;
        }
    }

    // Follows the relative offset stored at the given position.
    public static int indirect(int offset, ByteBuffer byteBuffer) {
        // e.g. offset 20 holding 8 gives 28.
        return Table.__indirect(offset, byteBuffer);
    }
}
