/*
 * Reads and writes a FlatBuffers table with one field, at vtable offset 4, that refers to a vector
 * of offsets to RenderNode2 tables. Writers build the RenderNode2 tables first and pass their
 * offsets to createIntVector. They then store that vector's offset with addValue between
 * startTable and endTable, or with createIntVectorTable. Readers position an accessor with
 * getRootAsObjectVectorTable or reset, then use getCount and getTable to visit each node, or
 * getBuilder to wrap the whole vector. The nested ObjectVectorBuilder walks a vector of offsets to
 * ObjectVectorTable tables. Each method except readIntAt first offers its call to PatchProxy and
 * skips its body when PatchProxy takes it.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ObjectVectorTable extends com.google.flatbuffers.Table {
    /**
     * Passed with every call's arguments and a fixed number to PatchProxy.isSupport, which decides
     * whether the body below it runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * i must be the offset returned by createIntVector, built before this call opens the table.
     * Returns the new table's offset. An offset of 0 matches the default and is left out unless
     * the builder forces defaults.
     */
    public static int createIntVectorTable(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = new Object[]{iVar, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = ObjectVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6817205)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6817205)).intValue();
        }
        iVar.startTable(1);
        addValue(iVar, i);
        return endTable(iVar);
    }

    /**
     * Closes the table opened by startTable or createIntVectorTable, writes its vtable and returns
     * the table's offset. The builder throws when no table is open.
     */
    public static int endTable(com.google.flatbuffers.FlatBufferBuilder iVar) {
        Object[] objArr = {iVar};
        ChangeQuickRedirect changeQuickRedirect = ObjectVectorTable.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2327288) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2327288)).intValue() : iVar.endTable();
    }

    /**
     * Convenience form that allocates a fresh accessor for the root table.
     */
    public static ObjectVectorTable getRootAsObjectVectorTable(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect = ObjectVectorTable.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9728932) ? (ObjectVectorTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9728932) : getRootAsObjectVectorTable(byteBuffer, new ObjectVectorTable());
    }

    public static ObjectVectorTable getRootAsObjectVectorTable(ByteBuffer byteBuffer, ObjectVectorTable objectVectorTable) {
        Object[] objArr = {byteBuffer, objectVectorTable};
        ChangeQuickRedirect changeQuickRedirect = ObjectVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13200484)) {
            return (ObjectVectorTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13200484);
        }
        // Little-endian order is set on the caller's own buffer and stays set after this returns.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset is relative to the current position, so position 0 and a stored 12 put
        // the table at 12.
        return objectVectorTable.reset(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    /**
     * A manual alternative to createIntVector. After this call, add each table offset in reverse
     * order with the builder's addOffset, then call endVector.
     */
    public static void startVector(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = new Object[]{iVar, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = ObjectVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6608279)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6608279);
        } else {
            iVar.startVector(4, i, 4);
        }
    }

    /**
     * Reserves one field slot. addValue and endTable must follow before any other table or vector
     * is started, or the builder throws.
     */
    public static void startTable(com.google.flatbuffers.FlatBufferBuilder iVar) {
        Object[] objArr = {iVar};
        ChangeQuickRedirect changeQuickRedirect = ObjectVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3406007)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3406007);
        } else {
            iVar.startTable(1);
        }
    }

    /**
     * Reads no data. Calling the library's version marker fails with a linkage error at run time
     * if the loaded flatbuffers library does not define it.
     */
    public static void checkVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ObjectVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6559273)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6559273);
        } else {
            com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * Turns the address of a stored relative offset into the address it points to. For example,
     * position 60 holding 20 gives 80.
     */
    public static int readIntAt(int i, ByteBuffer byteBuffer) {
        return com.google.flatbuffers.Table.__indirect(i, byteBuffer);
    }

    /**
     * Stores the vector offset in field 0. addOffset rewrites the offset relative to its own slot,
     * which is the form __vector expects when reading.
     */
    public static void addValue(com.google.flatbuffers.FlatBufferBuilder iVar, int i) {
        Object[] objArr = new Object[]{iVar, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = ObjectVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3414070)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3414070);
        } else {
            iVar.addOffset(0, i, 0);
        }
    }

    /**
     * Takes offsets of RenderNode2 tables already written to this builder and returns the new
     * vector's offset. addOffset throws for any offset that has not been written yet. A null array
     * throws; an empty one gives a length-0 vector.
     */
    public static int createIntVector(com.google.flatbuffers.FlatBufferBuilder iVar, int[] iArr) {
        Object[] objArr = new Object[]{iVar, iArr};
        ChangeQuickRedirect changeQuickRedirect = ObjectVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1184353)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1184353)).intValue();
        }
        iVar.startVector(4, iArr.length, 4);
        // Offsets are pushed last-first, so element 0 ends up first in memory. Each is written
        // with addOffset, so it is stored relative to its slot, as getTableInto reads it.
        for (int length = iArr.length - 1; length >= 0; length--) {
            iVar.addOffset(iArr[length]);
        }
        return iVar.endVector();
    }

    /**
     * Allocates a new RenderNode2 on every call; getTableInto with a reused object avoids that
     * when looping up to getCount().
     */
    public RenderNode2 getTable(int i) {
        Object[] objArr = new Object[]{Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = ObjectVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3474314)) {
            return (RenderNode2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3474314);
        }
        return getTableInto(new RenderNode2(), i);
    }

    /**
     * Returns null when the field is absent. Otherwise it positions renderNode2 on element i and
     * returns whatever initAt gives back.
     */
    public RenderNode2 getTableInto(RenderNode2 renderNode2, int i) {
        Object[] objArr = new Object[]{renderNode2, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = ObjectVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3237690)) {
            return (RenderNode2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3237690);
        }
        // Field 0 sits at vtable offset 4; a result of 0 means the vector was never stored.
        int d = __offset(4);
        if (d != 0) {
            // The 4-byte slot of element i holds a relative offset. __indirect() follows it to the
            // RenderNode2 table. For example, i = 2 reads the slot 8 bytes after the data start.
            // The index is not bounds-checked.
            return renderNode2.initAt(__indirect(__vector(d) + (i * 4)), this.bb);
        }
        return null;
    }

    /**
     * Count of node offsets, read from the vector's length prefix. An absent field reads as 0,
     * just like an empty vector, so a loop up to this count needs no null check.
     */
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ObjectVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1649779)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1649779)).intValue();
        }
        int d = __offset(4);
        if (d != 0) {
            return __vector_len(d);
        }
        return 0;
    }

    /**
     * Allocates a new RenderNodeVectorBuilder on every call; getBuilderInto can reuse one instead.
     */
    public RenderNode2.RenderNodeVectorBuilder getBuilder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ObjectVectorTable.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1447617) ? (RenderNode2.RenderNodeVectorBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1447617) : getBuilderInto(new RenderNode2.RenderNodeVectorBuilder());
    }

    /**
     * Passes the vector's data start, an element width of 4 bytes and this table's buffer to
     * wrapVector. Returns null when the field is absent.
     */
    public RenderNode2.RenderNodeVectorBuilder getBuilderInto(RenderNode2.RenderNodeVectorBuilder renderNodeVectorBuilder) {
        Object[] objArr = new Object[]{renderNodeVectorBuilder};
        ChangeQuickRedirect changeQuickRedirect = ObjectVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16777179)) {
            return (RenderNode2.RenderNodeVectorBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16777179);
        }
        int d = __offset(4);
        if (d != 0) {
            return renderNodeVectorBuilder.wrapVector(__vector(d), 4, this.bb);
        }
        return null;
    }

    /**
     * Moves this accessor to the table at absolute position i in byteBuffer and returns this for
     * chaining.
     */
    public ObjectVectorTable reset(int i, ByteBuffer byteBuffer) {
        Object[] objArr = new Object[]{Integer.valueOf(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect = ObjectVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12584460)) {
            return (ObjectVectorTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12584460);
        }
        initBuffer(i, byteBuffer);
        return this;
    }

    /**
     * Table.__reset stores the position and buffer and locates the vtable, which every read method
     * relies on.
     */
    public void initBuffer(int i, ByteBuffer byteBuffer) {
        Object[] objArr = new Object[]{Integer.valueOf(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect = ObjectVectorTable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1571967)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1571967);
        } else {
            __reset(i, byteBuffer);
        }
    }

    /**
     * Accessor over a vector whose slots hold relative offsets to ObjectVectorTable tables; it
     * positions one table accessor per index.
     */
    public static final class ObjectVectorBuilder extends com.google.flatbuffers.BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * i is the vector's data start, i2 the width of each slot and byteBuffer the backing data.
         * Returns this.
         */
        public ObjectVectorBuilder wrapBuffer(int i, int i2, ByteBuffer byteBuffer) {
            Object[] objArr = new Object[]{Integer.valueOf(i), Integer.valueOf(i2), byteBuffer};
            ChangeQuickRedirect changeQuickRedirect = ObjectVectorBuilder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8145866)) {
                return (ObjectVectorBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8145866);
            }
            __reset(i, i2, byteBuffer);
            return this;
        }

        /**
         * Allocates a new ObjectVectorTable for element i on every call.
         */
        public ObjectVectorTable createTable(int i) {
            Object[] objArr = new Object[]{Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect = ObjectVectorBuilder.changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5436020) ? (ObjectVectorTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5436020) : finalizeTable(new ObjectVectorTable(), i);
        }

        public ObjectVectorTable finalizeTable(ObjectVectorTable objectVectorTable, int i) {
            Object[] objArr = new Object[]{objectVectorTable, Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect = ObjectVectorBuilder.changeQuickRedirect;
            // __element(i) gives the slot at start + i * width, and readIntAt follows the offset
            // stored there. Start 100, width 4 and i = 1 give slot 104, and a stored 48 puts the
            // table at 152. The index is not checked against the vector's length.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13937179) ? (ObjectVectorTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13937179) : objectVectorTable.reset(ObjectVectorTable.readIntAt(__element(i), this.bb), this.bb);
        }
    }
}
