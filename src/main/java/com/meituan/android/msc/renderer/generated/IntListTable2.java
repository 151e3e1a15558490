/*
 * Reads and writes a FlatBuffers table with a single field in slot 0, which holds an offset to a
 * vector of uoffsets whose targets are read as ValueTable. To build one, first write the element
 * tables to a FlatBufferBuilder. Then pack their offsets with createIntVector, or with
 * startIntVector, the adds and endVector. Finally, pass the vector offset to createIntTable, or to
 * startIntItemTable, addValue and endIntTable. Reading starts at getRootAsIntListTable; getValue
 * gives the element count, and getItem, getItemAt or getItemsBuilderInto reach the elements. Every
 * method except indirect first lets PatchProxy dispatch the call through changeQuickRedirect when
 * it reports support.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class IntListTable2 extends Table {
    /**
     * Consulted through PatchProxy.isSupport at the top of each method except indirect; only a
     * true result replaces that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Allocates a new IntListTable2 on each call; initRootAsIntListTable lets a caller reuse one.
     */
    public static IntListTable2 getRootAsIntListTable(ByteBuffer bb) {
        Object[] objArr = {bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4961589) ? 
                (IntListTable2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4961589) : 
                initRootAsIntListTable(bb, new IntListTable2());
    }

    /**
     * Calls the version marker in Constants, so a FlatBuffers runtime that lacks it fails with a
     * linkage error here.
     */
    public static void verifyLibrary() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16670723)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16670723);
            return;
        }
        Constants.FLATBUFFERS_2_0_8();
    }

    /**
     * Reads the little-endian root uoffset at the buffer's position and adds that position; for
     * example, position 0 holding 12 puts the table at 12. This also sets the passed buffer to
     * little-endian order.
     */
    public static IntListTable2 initRootAsIntListTable(ByteBuffer bb, IntListTable2 obj) {
        Object[] objArr = {bb, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16071289) ? 
                (IntListTable2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16071289) : 
                obj.initAt(bb.order(ByteOrder.LITTLE_ENDIAN).getInt(bb.position()) + bb.position(), bb);
    }

    /**
     * value must be an offset this builder already returned, typically from createIntVector, and
     * the builder must not be inside another table. A value of 0 equals the default, so the field
     * is left out and getValue later returns 0.
     */
    public static int createIntTable(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, Integer.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7043925)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7043925)).intValue();
        }
        builder.startTable(1);
        addValue(builder, value);
        return endIntTable(builder);
    }

    /**
     * Begins an incremental build with one slot; follow it with addValue and endIntTable on the
     * same builder.
     */
    public static void startIntItemTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 236936)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 236936);
        } else {
            builder.startTable(1);
        }
    }

    public static void addValue(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, Integer.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14772254)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14772254);
        } else {
            // Slot 0 maps to vtable offset 4, which getValue, getItemAt and getItemsBuilderInto
            // read. addOffset stores the value as a distance from where it is written.
            builder.addOffset(0, value, 0);
        }
    }

    /**
     * Must follow startIntItemTable and addValue, and returns the finished table's offset.
     */
    public static int endIntTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3874876) ? 
                ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3874876)).intValue() : 
                builder.endTable();
    }

    /**
     * Returns the vector's offset. Each element must be an offset already written in this builder,
     * because addOffset converts it to a distance relative to its own slot.
     */
    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        Object[] objArr = {builder, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16745674)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16745674)).intValue();
        }
        // Element size and alignment are both 4, so each entry is one 32-bit uoffset.
        builder.startVector(4, data.length, 4);
        // The builder fills from the back, so adding the last element first leaves data[0] at
        // index 0; for data {a, b, c}, the adds run c, b, a. An empty array yields an empty
        // vector.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        // endVector writes the length prefix and returns the vector's offset.
        return builder.endVector();
    }

    /**
     * After this, the caller must add exactly size offsets, last one first, and then call
     * endVector on the builder.
     */
    public static void startIntVector(FlatBufferBuilder builder, int size) {
        Object[] objArr = {builder, Integer.valueOf(size)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10440159)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10440159);
        } else {
            builder.startVector(4, size, 4);
        }
    }

    /**
     * The field holds a vector offset, so the result is that vector's element count, read from its
     * length prefix, rather than a stored int.
     */
    public int getValue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8546320)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8546320)).intValue();
        }
        // An offset of 0 means the field is absent, which is reported as an empty list.
        int i = __offset(4);
        if (i == 0) {
            return 0;
        }
        return __vector_len(i);
    }

    /**
     * Allocates a new ValueTable on each call; getItemAt lets a caller reuse one.
     */
    public ValueTable getItem(int j) {
        Object[] objArr = {Integer.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12821149) ? 
                (ValueTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12821149) : 
                getItemAt(new ValueTable(), j);
    }

    /**
     * j must lie between 0 and getValue() - 1, because no bounds check is made here.
     */
    public ValueTable getItemAt(ValueTable obj, int j) {
        Object[] objArr = {obj, Integer.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 619021)) {
            return (ValueTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 619021);
        }
        int i = __offset(4);
        // __vector gives the first element's position, each element takes 4 bytes, and __indirect
        // follows that uoffset to the element table. For example, data at 200 and j = 3 read at
        // 212. The result is null when the field is absent.
        return i != 0 ? obj.initWith(__indirect(__vector(i) + (j * 4)), this.bb) : null;
    }

    /**
     * Allocates a new ValueTable.ValueVector on each call; getItemsBuilderInto lets a caller reuse
     * one.
     */
    public ValueTable.ValueVector getItemsBuilder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10982011) ? 
                (ValueTable.ValueVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10982011) : 
                getItemsBuilderInto(new ValueTable.ValueVector());
    }

    /**
     * Hands the vector's start, the element size 4 and the buffer to addItem, or returns null when
     * the field is absent.
     */
    public ValueTable.ValueVector getItemsBuilderInto(ValueTable.ValueVector valueVector) {
        Object[] objArr = {valueVector};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13692006)) {
            return (ValueTable.ValueVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13692006);
        }
        int i = __offset(4);
        return i != 0 ? valueVector.addItem(__vector(i), 4, this.bb) : null;
    }

    /**
     * Returns this so that initRootAsIntListTable and initFromOffset can return the initialized
     * object directly.
     */
    public IntListTable2 initAt(int offset, ByteBuffer byteBuffer) {
        Object[] objArr = {Integer.valueOf(offset), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10146913)) {
            return (IntListTable2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10146913);
        }
        initInternal(offset, byteBuffer);
        return this;
    }

    public void initInternal(int offset, ByteBuffer byteBuffer) {
        Object[] objArr = {Integer.valueOf(offset), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13935916)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13935916);
        } else {
            // __reset records the buffer and table position and locates the vtable; a null buffer
            // zeroes these fields instead.
            __reset(offset, byteBuffer);
        }
    }

    /**
     * Returns offset plus the int stored at offset; for example, 64 holding 20 gives 84.
     */
    public static int indirect(int offset, ByteBuffer byteBuffer) {
        return Table.__indirect(offset, byteBuffer);
    }

    /** Vector accessor over IntListTable2 entries. */
    @SuppressWarnings("unused")
    public static final class IntListBuilder extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The second argument reaches BaseVector.__reset as the element size, which __element uses
         * as the stride. The length is read from the int just before startPos.
         */
        public IntListBuilder resetAt(int startPos, int count, ByteBuffer bb1) {
            Object[] objArr = {Integer.valueOf(startPos), Integer.valueOf(count), bb1};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12351440)) {
                return (IntListBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12351440);
            }
            __reset(startPos, count, bb1);
            return this;
        }

        /**
         * Allocates a fresh IntListTable2 on each call; initFromOffset lets a caller reuse one.
         */
        public IntListTable2 wrapOffset(int indiRefOffset) {
            Object[] objArr = {Integer.valueOf(indiRefOffset)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3138120) ? 
                    (IntListTable2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3138120) : 
                    initFromOffset(new IntListTable2(), indiRefOffset);
        }

        /**
         * __element gives startPos + index * stride, and indirect follows the uoffset stored
         * there. For example, start 80, stride 4 and index 1 read at 84.
         */
        public IntListTable2 initFromOffset(IntListTable2 intListTable2, int indiRefOffset) {
            Object[] objArr = {intListTable2, Integer.valueOf(indiRefOffset)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10962471) ? 
                    (IntListTable2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10962471) : 
                    intListTable2.initAt(IntListTable2.indirect(__element(indiRefOffset), this.bb), this.bb);
        }
    }
}
