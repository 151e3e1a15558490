/*
 * Reads and writes a FlatBuffers table with a single field in slot 0, which holds an offset to a
 * vector of 4-byte ints. Writers build the vector first, with intVector or with startIntVector
 * plus elements added in reverse. They then pass its offset to createTable, which runs startTable,
 * int0 and endTable. Readers place an instance with getRootAsIntVectorTable or reset, then read
 * through getIntAt, getVectorLength, the ByteBuffer views or an IntVector. Every method first
 * offers its arguments to PatchProxy, and returns the dispatched result instead of running its
 * body when a redirect is supported.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.IntVector;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class IntVectorTable extends Table {
    /**
     * Shared by all methods of this class; each passes it, with its own numeric id, to
     * PatchProxy.isSupport before running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Accessor over a vector whose elements are offsets to IntVectorTable tables. addField must
     * run first to set the vector start, the element stride and the buffer that __element relies
     * on.
     */
    public static final class IntVectorTableBuilder extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * offset becomes the vector start and data the element stride in bytes; both go with
         * buffer to BaseVector.__reset. Returns this so that calls can be chained.
         */
        public IntVectorTableBuilder addField(int offset, int data, ByteBuffer buffer) {
            Object[] objArr = {Integer.valueOf(offset), Integer.valueOf(data), buffer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7656505)) {
                return (IntVectorTableBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7656505);
            }
            __reset(offset, data, buffer);
            return this;
        }

        /**
         * Allocates a new IntVectorTable on each call; initTableAt with a reused object avoids
         * that in loops.
         */
        public IntVectorTable createTableAt(int field) {
            Object[] objArr = {Integer.valueOf(field)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7735451) ? (IntVectorTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7735451) : initTableAt(new IntVectorTable(), field);
        }

        /**
         * __element(field) is the vector start plus field times the stride, and resolveOffset adds
         * the relative offset stored there. With stride 4 and a vector at 100, field 3 reads the
         * int at 112; if that int is 20, the table starts at 132.
         */
        public IntVectorTable initTableAt(IntVectorTable obj, int field) {
            Object[] objArr = {obj, Integer.valueOf(field)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1389376) ? (IntVectorTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1389376) : obj.reset(IntVectorTable.resolveOffset(__element(field), this.bb), this.bb);
        }
    }

    /**
     * field0 must be an offset returned by intVector or endVector and made before this call,
     * because the builder rejects starting a vector while a table is open. Returns the table's
     * offset in the builder.
     */
    public static int createTable(FlatBufferBuilder builder, int field0) {
        Object[] objArr = {builder, Integer.valueOf(field0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7312987)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7312987)).intValue();
        }
        builder.startTable(1);
        int0(builder, field0);
        return endTable(builder);
    }

    /**
     * FlatBufferBuilder writes back to front, so elements are added from the last index down to
     * keep data[0] first in the finished vector. An empty array gives a zero-length vector, and
     * the returned offset feeds createTable or int0.
     */
    public static int intVector(FlatBufferBuilder builder, int[] data) {
        Object[] objArr = {builder, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11337200)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11337200)).intValue();
        }
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addInt(data[i]);
        }
        return builder.endVector();
    }

    /**
     * Stores the vector offset in slot 0. Because the default is 0, an offset of 0 is skipped
     * unless the builder forces defaults, which leaves the field absent so that readers report 0
     * or null.
     */
    public static void int0(FlatBufferBuilder builder, int field) {
        Object[] objArr = {builder, Integer.valueOf(field)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2964296)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2964296);
        } else {
            builder.addOffset(0, field, 0);
        }
    }

    /**
     * Closes the table opened by startTable, writes its vtable and returns the table offset, which
     * can then be passed to the builder's finish.
     */
    public static int endTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15153598) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15153598)).intValue() : builder.endTable();
    }

    /**
     * Vtable offset 4 is slot 0, and __offset returns 0 when the field is absent, so this method
     * returns 0 too. Otherwise element j sits j*4 bytes past the vector start, so j=2 reads 8
     * bytes in. Callers must keep j below getVectorLength.
     */
    public int getIntAt(int j) {
        Object[] objArr = {Integer.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12555998)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12555998)).intValue();
        }
        int b = __offset(4);
        if (b != 0) {
            return this.bb.getInt(__vector(b) + (j * 4));
        }
        return 0;
    }

    /**
     * Slice over the vector's raw bytes for slot 0 with element size 4, or null when the field is
     * absent.
     */
    public ByteBuffer getVectorAsByteBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10301545) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10301545) : __vector_as_bytebuffer(4, 4);
    }

    /**
     * Same bytes as getVectorAsByteBuffer, but set up within the buffer passed in instead of a new
     * slice.
     */
    public ByteBuffer getVectorInByteBuffer(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15974307) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15974307) : __vector_in_bytebuffer(byteBuffer, 4, 4);
    }

    /**
     * Reads the count from the vector's length prefix, or 0 when slot 0 is absent; this count
     * bounds the valid j for getIntAt.
     */
    public int getVectorLength() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12691443)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12691443)).intValue();
        }
        int b = __offset(4);
        if (b != 0) {
            return __vector_len(b);
        }
        return 0;
    }

    /**
     * Allocates a new IntVector on each call; the overload that takes an object avoids this.
     */
    public IntVector getTable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1036123) ? (IntVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1036123) : getTable(new IntVector());
    }

    /**
     * Points obj at the vector start and this buffer, so it reads the same ints as getIntAt.
     * Returns null, not an empty vector, when slot 0 is absent.
     */
    public IntVector getTable(IntVector obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15125159)) {
            return (IntVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15125159);
        }
        int b = __offset(4);
        if (b != 0) {
            return obj.__assign(__vector(b), this.bb);
        }
        return null;
    }

    /**
     * Repositions this instance onto the table at byte i and returns it, so that one object can be
     * reused across many tables.
     */
    public IntVectorTable reset(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {Integer.valueOf(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8383772)) {
            return (IntVectorTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8383772);
        }
        init(i, byteBuffer);
        return this;
    }

    /**
     * Table.__reset stores the position and the buffer and also locates the vtable that __offset
     * reads, so it must run before any getter.
     */
    public void init(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {Integer.valueOf(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5812026)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5812026);
        } else {
            __reset(i, byteBuffer);
        }
    }

    /**
     * Only opens a one-slot table on the builder; the caller must then add slot 0 with int0 and
     * close it with endTable, which createTable does in one step.
     */
    public static void addPadding(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1982206)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1982206);
        } else {
            builder.startTable(1);
        }
    }

    /**
     * Calls a constant method that only a matching runtime library provides, so a mismatched
     * library fails at link time instead of misreading data.
     */
    public static void checkFlatbuffersVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8934946)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8934946);
        } else {
            com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * Allocates a new IntVectorTable; the two-argument form reuses one.
     */
    public static IntVectorTable getRootAsIntVectorTable(ByteBuffer buffer) {
        Object[] objArr = {buffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15110569) ? (IntVectorTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15110569) : getRootAsIntVectorTable(buffer, new IntVectorTable());
    }

    /**
     * Sets the caller's buffer to little-endian, and the setting stays after return. The int at
     * the current position is the root offset relative to that position, so position 16 holding 24
     * places the table at 40.
     */
    public static IntVectorTable getRootAsIntVectorTable(ByteBuffer buffer, IntVectorTable obj) {
        Object[] objArr = {buffer, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9919224)) {
            return (IntVectorTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9919224);
        }
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return obj.reset(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    /**
     * Begins a vector of numElems 4-byte ints aligned to 4. The caller must add the ints last to
     * first and then call builder.endVector, as intVector does.
     */
    public static void startIntVector(FlatBufferBuilder builder, int numElems) {
        Object[] objArr = {builder, Integer.valueOf(numElems)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15917124)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15917124);
        } else {
            builder.startVector(4, numElems, 4);
        }
    }

    /**
     * Adds the relative offset stored at that position to the position itself, which turns a
     * stored reference into an absolute position in the buffer.
     */
    public static int resolveOffset(int offset, ByteBuffer buffer) {
        return Table.__indirect(offset, buffer);
    }
}
