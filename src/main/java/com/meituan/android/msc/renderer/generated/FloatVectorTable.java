/*
 * Reads and writes a FlatBuffers table with one field, at vtable offset 4, that refers to a vector
 * of 4-byte floats. Writers call createFloatVector first. They then build the table on the same
 * FlatBufferBuilder, either with startTable, addValue and endTable, or with createTableWithInt.
 * Readers position an accessor with getRootAsFloatVectorTable or reset, then read elements, the
 * count or the raw bytes through the base Table's position and buffer. The nested
 * FloatVectorBuilder walks a vector of offsets to such tables. Each method except readIntAt first
 * offers its call to PatchProxy and skips its own body when PatchProxy takes the call.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FloatVectorTable extends com.google.flatbuffers.Table {
    /**
     * Shared by every patch check in this class. It is passed to PatchProxy.isSupport with the
     * call's arguments and a fixed per-method number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a complete one-field table in one call and returns the offset from endTable. The
     * builder must not have another table or vector open, because startTable opens a new one.
     * addValue passes 0 as the default, so a value of 0 is left out unless the builder forces
     * defaults, and readers then see the field as absent.
     */
    public static int createTableWithInt(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = new Object[]{iVar, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5566291)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5566291)).intValue();
        }
        iVar.startTable(1);
        addValue(iVar, i);
        return endTable(iVar);
    }

    /**
     * Opens a vector of i elements, each 4 bytes wide and 4-byte aligned. The caller must then add
     * i floats in reverse order and close the vector with the builder's endVector, which are the
     * same steps createFloatVector performs.
     */
    public static void startVector(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = new Object[]{iVar, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11247063)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11247063);
        } else {
            iVar.startVector(4, i, 4);
        }
    }

    /**
     * Reserves one field slot. addValue and endTable must follow on the same builder, and the
     * builder throws here if a table or vector is still open.
     */
    public static void startTable(com.google.flatbuffers.FlatBufferBuilder iVar) {
        Object[] objArr = {iVar};
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 931628)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 931628);
        } else {
            iVar.startTable(1);
        }
    }

    /**
     * Touches no data. Calling the library's version marker makes this class fail with a linkage
     * error at run time if the loaded flatbuffers library lacks that method.
     */
    public static void checkVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15955391)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15955391);
        } else {
            com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * Follows a stored relative offset by returning i plus the 4-byte int read at i. For example,
     * a stored 24 at position 100 gives 124.
     */
    public static int readIntAt(int i, ByteBuffer byteBuffer) {
        return com.google.flatbuffers.Table.__indirect(i, byteBuffer);
    }

    /**
     * Writes i into field slot 0 of the open table. The last argument is the default, so a 0 is
     * skipped unless defaults are forced.
     */
    public static void addValue(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = new Object[]{iVar, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8222)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8222);
        } else {
            iVar.addInt(0, i, 0);
        }
    }

    /**
     * Returns element i, or 0.0 when the field is absent. The element sits 4 * i bytes after the
     * vector's data start, so i = 3 reads 12 bytes in. Nothing is checked against getCount(), so
     * callers must keep i in the range 0 to getCount() - 1.
     */
    public float getFloat(int i) {
        Object[] objArr = new Object[]{Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7026558)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7026558)).floatValue();
        }
        // __offset looks up field 0 in this table's vtable and returns 0 when that field was never
        // written.
        int d = __offset(4);
        if (d != 0) {
            return this.bb.getFloat(__vector(d) + (i * 4));
        }
        return 0.0F;
    }

    /**
     * Gives a buffer covering only the vector's bytes, using field 0 and an element width of 4. It
     * returns null when the field is absent.
     */
    public ByteBuffer getValuesAsByteBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3552976) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3552976) : __vector_as_bytebuffer(4, 4);
    }

    /**
     * Reuses the passed buffer instead of creating one: its position and limit are set around the
     * vector's bytes. Returns null when the field is absent.
     */
    public ByteBuffer getValuesInByteBuffer(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1794049) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1794049) : __vector_in_bytebuffer(byteBuffer, 4, 4);
    }

    /**
     * Reads the length word stored just before the vector data. An absent field also yields 0, so
     * a missing vector and an empty one look the same.
     */
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 850030)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 850030)).intValue();
        }
        int d = __offset(4);
        if (d != 0) {
            return __vector_len(d);
        }
        return 0;
    }

    /**
     * Allocates a new FloatVector on every call; calling getValuesVectorInto with a reused object
     * avoids that allocation inside loops.
     */
    public com.google.flatbuffers.FloatVector getValuesVector() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7387064) ? (com.google.flatbuffers.FloatVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7387064) : getValuesVectorInto(new com.google.flatbuffers.FloatVector());
    }

    /**
     * Points lVar at the vector's data in this table's buffer and returns it. When the field is
     * absent it returns null and leaves lVar untouched.
     */
    public com.google.flatbuffers.FloatVector getValuesVectorInto(com.google.flatbuffers.FloatVector lVar) {
        Object[] objArr = new Object[]{lVar};
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5016007)) {
            return (com.google.flatbuffers.FloatVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5016007);
        }
        int d = __offset(4);
        if (d != 0) {
            return lVar.__assign(__vector(d), this.bb);
        }
        return null;
    }

    /**
     * Moves this accessor to the table at absolute position i and returns this, so one object can
     * serve many tables in turn.
     */
    public FloatVectorTable reset(int i, ByteBuffer byteBuffer) {
        Object[] objArr = new Object[]{Integer.valueOf(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11293566)) {
            return (FloatVectorTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11293566);
        }
        initBuffer(i, byteBuffer);
        return this;
    }

    /**
     * Base Table.__reset stores the position and buffer and locates the vtable, which every read
     * method here depends on.
     */
    public void initBuffer(int i, ByteBuffer byteBuffer) {
        Object[] objArr = new Object[]{Integer.valueOf(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10156593)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10156593);
        } else {
            __reset(i, byteBuffer);
        }
    }

    /**
     * Writes fArr as a finished vector and returns its offset, ready for addValue. The builder
     * fills back to front, so adding the last element first leaves fArr[0] at the lowest address,
     * where getFloat(0) reads it. An empty array gives a length-0 vector. This must run before
     * startTable, since a vector can't be built inside an open table.
     */
    public static int createFloatVector(com.google.flatbuffers.FlatBufferBuilder iVar, float[] fArr) {
        Object[] objArr = new Object[]{iVar, fArr};
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7537755)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7537755)).intValue();
        }
        iVar.startVector(4, fArr.length, 4);
        for (int length = fArr.length - 1; length >= 0; length--) {
            iVar.addFloat(fArr[length]);
        }
        return iVar.endVector();
    }

    /**
     * Closes the open table, writes its vtable and returns the table's offset. The builder throws
     * if no table is open.
     */
    public static int endTable(com.google.flatbuffers.FlatBufferBuilder iVar) {
        Object[] objArr = {iVar};
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4524139) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4524139)).intValue() : iVar.endTable();
    }

    /**
     * Allocates a new accessor, then works like the two-argument form.
     */
    public static FloatVectorTable getRootAsFloatVectorTable(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3059057) ? (FloatVectorTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3059057) : getRootAsFloatVectorTable(byteBuffer, new FloatVectorTable());
    }

    public static FloatVectorTable getRootAsFloatVectorTable(ByteBuffer byteBuffer, FloatVectorTable floatVectorTable) {
        Object[] objArr = {byteBuffer, floatVectorTable};
        ChangeQuickRedirect changeQuickRedirect = FloatVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7115897)) {
            return (FloatVectorTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7115897);
        }
        // Sets the order on the caller's own buffer, because FlatBuffers data is little-endian.
        // The buffer keeps that order after this call returns.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset is the int at the buffer's current position, counted from that position.
        // With position 8 and a stored 16, the table starts at 24.
        return floatVectorTable.reset(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    /**
     * Reads a vector whose 4-byte slots hold relative offsets to FloatVectorTable tables, and
     * positions one accessor per element.
     */
    public static final class FloatVectorBuilder extends com.google.flatbuffers.BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * i is the vector's data start, i2 the element width and byteBuffer the backing data.
         * Returns this so calls can be chained.
         */
        public FloatVectorBuilder wrapBuffer(int i, int i2, ByteBuffer byteBuffer) {
            Object[] objArr = new Object[]{Integer.valueOf(i), Integer.valueOf(i2), byteBuffer};
            ChangeQuickRedirect changeQuickRedirect = FloatVectorBuilder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2840818)) {
                return (FloatVectorBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2840818);
            }
            __reset(i, i2, byteBuffer);
            return this;
        }

        /**
         * Allocates a new accessor for element i on every call.
         */
        public FloatVectorTable createTable(int i) {
            Object[] objArr = new Object[]{Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect = FloatVectorBuilder.changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11842901) ? (FloatVectorTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11842901) : finalizeTable(new FloatVectorTable(), i);
        }

        public FloatVectorTable finalizeTable(FloatVectorTable floatVectorTable, int i) {
            Object[] objArr = new Object[]{floatVectorTable, Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect = FloatVectorBuilder.changeQuickRedirect;
            // __element(i) is the slot address, start + i * width, and readIntAt adds the offset
            // stored there. With data at 200, width 4 and i = 2, the slot is at 208, and a stored
            // 32 places the table at 240.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5262504) ? (FloatVectorTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5262504) : floatVectorTable.reset(FloatVectorTable.readIntAt(__element(i), this.bb), this.bb);
        }
    }
}
