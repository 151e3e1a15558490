/*
 * Reads and writes a FlatBuffers table with one field in vtable slot 0 (byte offset 4). Readers
 * treat that field as a vector of 32-bit ints. getRootAsIntListTable points an instance at the
 * root table; getIntElement, getCount, getPayload and getDataBuffer then find the vector through
 * __offset(4) and read it element by element, as an IntVector or as raw bytes. Writing follows the
 * FlatBufferBuilder sequence: open a one-slot table with startTable or createIntRootTable, add the
 * field or build a vector with the static helpers, then close it with endTable. Every method
 * except indirectOffset first asks PatchProxy whether its numeric id is supported, and if so
 * returns the dispatched result.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.IntVector;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An instance keeps only the Table base state, so one object can be moved to another table through
 * initTable instead of being reallocated.
 */
public final class IntListTable3 extends Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Walks a vector of 4-byte offsets to IntListTable3 tables. initIntBuilder must run before
     * createInt or initInt, because they read the element start and size it sets.
     */
    public static final class IntListBuilder extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * i is the start of the vector data, i2 the element size in bytes, and byteBuffer the
         * backing buffer. Returning this allows chaining.
         */
        public IntListBuilder initIntBuilder(int i, int i2, ByteBuffer byteBuffer) {
            Object[] objArr = {new Integer(i), new Integer(i2), byteBuffer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3765124)) {
                return (IntListBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3765124);
            }
            __reset(i, i2, byteBuffer);
            return this;
        }

        /**
         * Allocates a new accessor on every call; initInt with a reused object avoids this.
         */
        public IntListTable3 createInt(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10401769)) {
                return (IntListTable3) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10401769);
            }
            return initInt(new IntListTable3(), i);
        }

        public IntListTable3 initInt(IntListTable3 intListTable3, int i) {
            Object[] objArr = {intListTable3, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10292569)) {
                return (IntListTable3) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10292569);
            }
            // Entry i is at the start plus i times the element size (start 500, i = 2 gives 508).
            // indirectOffset adds the offset stored there to reach the table. There is no bounds
            // check.
            return intListTable3.initTable(IntListTable3.indirectOffset(__element(i), bb), this.bb);
        }
    }

    /**
     * Opens, fills and closes a one-slot table in one call and returns its offset. It cannot run
     * while another table or vector is open on the builder, because FlatBufferBuilder does not
     * allow nesting.
     */
    public static int createIntRootTable(FlatBufferBuilder builder, int i) {
        Object[] objArr = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12532365)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12532365)).intValue();
        }
        builder.startTable(1);
        addDefaultInt(builder, i);
        return endTable(builder);
    }

    /**
     * Entries are pushed from last to first so that iArr[0] lands at index 0. addOffset stores
     * each value as the distance from its own slot to the given offset, so each value should be
     * the offset of something already written to the builder.
     */
    public static int createIntVector(FlatBufferBuilder builder, int[] iArr) {
        Object[] objArr = {builder, iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13136702)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13136702)).intValue();
        }
        builder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            builder.addOffset(iArr[length]);
        }
        return builder.endVector();
    }

    /**
     * Closes the table opened by startTable or createIntRootTable, writes its vtable, and returns
     * the table's offset.
     */
    public static int endTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3176808)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3176808)).intValue();
        }
        return builder.endTable();
    }

    /**
     * Allocates a fresh accessor; initRootAs accepts one to reuse.
     */
    public static IntListTable3 getRootAsIntListTable(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12945956)) {
            return (IntListTable3) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12945956);
        }
        return initRootAs(byteBuffer, new IntListTable3());
    }

    public static IntListTable3 initRootAs(ByteBuffer byteBuffer, IntListTable3 intListTable3) {
        Object[] objArr = {byteBuffer, intListTable3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4422306)) {
            return (IntListTable3) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4422306);
        }
        // Sets little-endian order, which FlatBuffers requires; the change stays on the caller's
        // buffer.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset is stored at the current position and is relative to it. Position 0
        // holding 12 puts the root table at 12.
        return intListTable3.initTable(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    /**
     * Declares one vtable slot. The field must be added before endTable is called.
     */
    public static void startTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13616892)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13616892);
        } else {
            builder.startTable(1);
        }
    }

    /**
     * Starts a vector of i elements, 4 bytes each with 4-byte alignment. The caller then pushes
     * exactly i values in reverse order and calls builder.endVector.
     */
    public static void startIntVector(FlatBufferBuilder builder, int i) {
        Object[] objArr = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6309261)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6309261);
        } else {
            builder.startVector(4, i, 4);
        }
    }

    /**
     * Calls the library constant so that a runtime library without that method fails at link time;
     * nothing else happens.
     */
    public static void validateVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 752508)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 752508);
        } else {
            Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * Has no PatchProxy check; returns i plus the relative offset read at i.
     */
    public static int indirectOffset(int i, ByteBuffer byteBuffer) {
        return Table.__indirect(i, byteBuffer);
    }

    /**
     * Stores i in slot 0 with default 0. When i is 0 the builder omits the field unless
     * forceDefaults is set, so readers find slot 0 absent.
     */
    public static void addDefaultInt(FlatBufferBuilder builder, int i) {
        Object[] objArr = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13725879)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13725879);
        } else {
            builder.addInt(0, i, 0);
        }
    }

    public int getIntElement(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10928396)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10928396)).intValue();
        }
        // When slot 0 is absent the method returns 0, which a caller cannot tell apart from a
        // stored 0.
        int d = __offset(4);
        if (d != 0) {
            // Reads the raw 32-bit value at the vector start plus i * 4; i = 3 reads start + 12. i
            // is not checked against getCount.
            return this.bb.getInt(__vector(d) + (i * 4));
        }
        return 0;
    }

    /**
     * Returns a ByteBuffer covering the vector's bytes, with slot offset 4 and element size 4, or
     * null when the field is absent.
     */
    public ByteBuffer getDataBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14393321)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14393321);
        }
        return __vector_as_bytebuffer(4, 4);
    }

    /**
     * Same as getDataBuffer, but the caller supplies the ByteBuffer to fill, which avoids
     * allocating a new one.
     */
    public ByteBuffer getDataBufferInto(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13491559)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13491559);
        }
        return __vector_in_bytebuffer(byteBuffer, 4, 4);
    }

    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7550610)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7550610)).intValue();
        }
        // An absent field reads as length 0, so loops over getCount simply do nothing.
        int d = __offset(4);
        if (d != 0) {
            return __vector_len(d);
        }
        return 0;
    }

    public IntVector getPayload() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15240869)) {
            return (IntVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15240869);
        }
        // Allocates a new IntVector per call; getPayloadInto can reuse one.
        return getPayloadInto(new IntVector());
    }

    public IntVector getPayloadInto(IntVector intVector) {
        Object[] objArr = {intVector};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12023450)) {
            return (IntVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12023450);
        }
        // Returns null when slot 0 is absent, so callers must check for null before using the
        // IntVector.
        int d = __offset(4);
        if (d != 0) {
            // __assign points the IntVector at the vector start in this buffer, so its reads go to
            // the table's own data.
            return intVector.__assign(__vector(d), this.bb);
        }
        return null;
    }

    /**
     * Returns this so that construction and positioning can be chained, as createInt and
     * initRootAs do.
     */
    public IntListTable3 initTable(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3144542)) {
            return (IntListTable3) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3144542);
        }
        initTableData(i, byteBuffer);
        return this;
    }

    public void initTableData(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9214256)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9214256);
        } else {
            // __reset records the buffer and the position i and locates the vtable, which later
            // __offset calls read.
            __reset(i, byteBuffer);
        }
    }
}
