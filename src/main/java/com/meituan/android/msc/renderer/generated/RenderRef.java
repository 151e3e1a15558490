/*
 * Reads and writes a one-slot FlatBuffers table kept in a little-endian ByteBuffer. To write one,
 * call createRefTable, or call startRefTable, addIntAt0 and endRefTable in that order on one
 * FlatBufferBuilder; either way you get the table's offset. To read one, getRootAsRefTable or
 * RefVectorBuilder.newElement finds a table and binds an instance to it through assignTable, and
 * then getName and the two byte-buffer views read slot 0. An instance keeps only the buffer and
 * table location from its last assignTable, so one instance can be rebound to many tables.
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

// FlatBuffers table accessor; every method first defers to an installed Robust patch, if any.
public final class RenderRef extends Table {
    /**
     * Redirect passed to PatchProxy by the guarded methods of this class; the nested
     * RefVectorBuilder has its own separate field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a whole table in one call and returns its offset, which a parent object or
     * builder.finish can take. Like any FlatBufferBuilder table, it throws if another table or
     * vector is still open on the builder. addIntAt0 passes 0 as the default, so intAt0 == 0 is
     * normally not written, and later reads find slot 0 absent.
     */
    public static int createRefTable(FlatBufferBuilder builder, int intAt0) {
        Object[] objArr = {builder, new Integer(intAt0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2011885)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2011885)).intValue();
        }
        builder.startTable(1);
        addIntAt0(builder, intAt0);
        return endRefTable(builder);
    }

    /**
     * Closes the table opened by startRefTable and returns its offset; the builder throws if no
     * table is open.
     */
    public static int endRefTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5238497)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5238497)).intValue();
        }
        return builder.endTable();
    }

    /**
     * Allocates a new RenderRef on each call; the two-argument form lets one instance be reused.
     */
    public static RenderRef getRootAsRefTable(ByteBuffer bb) {
        Object[] objArr = {bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7979985)) {
            return (RenderRef) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7979985);
        }
        return getRootAsRefTable(bb, new RenderRef());
    }

    public static RenderRef getRootAsRefTable(ByteBuffer bb, RenderRef obj) {
        Object[] objArr = {bb, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4030997)) {
            return (RenderRef) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4030997);
        }
        // Sets the caller's buffer itself to little-endian, the FlatBuffers wire order; the buffer
        // passed in is changed.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The int at the buffer's position is the root offset, counted from that position: if
        // position 0 holds 12, the table starts at byte 12. The position itself does not move.
        return obj.assignTable(bb.getInt(bb.position()) + bb.position(), bb);
    }

    /**
     * First step of the manual build; the 1 reserves a single field slot, so slot 0 is the only
     * slot addIntAt0 may fill before endRefTable.
     */
    public static void startRefTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5718287)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5718287);
        } else {
            builder.startTable(1);
        }
    }

    /**
     * Calls a marker method of the FlatBuffers runtime. If the linked runtime lacks that method,
     * the call throws NoSuchMethodError, which exposes a mismatch between this class and the
     * library. It has no other effect.
     */
    public static void checkVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16073711)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16073711);
        } else {
            Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * Follows a stored offset by returning offset plus the int found at offset; offset 40 holding
     * 16 gives 56. RefVectorBuilder uses it to go from a vector element to the table that element
     * points at.
     */
    public static int readIntOffset(int offset, ByteBuffer bb) {
        return Table.__indirect(offset, bb);
    }

    /**
     * Writes value as a raw 4-byte int into slot 0 and must come between startRefTable and
     * endRefTable. Because the default is 0, a value of 0 is skipped unless the builder forces
     * defaults.
     */
    public static void addIntAt0(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11292869)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11292869);
        } else {
            builder.addInt(0, value, 0);
        }
    }

    /**
     * Binds this instance to the table that starts at absolute position _i in _bb and returns this
     * for chaining. It goes through initTable, so a patch on either method takes effect.
     */
    public RenderRef assignTable(int _i, ByteBuffer _bb) {
        Object[] objArr = {new Integer(_i), _bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8201527)) {
            return (RenderRef) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8201527);
        }
        initTable(_i, _bb);
        return this;
    }

    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5496656)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5496656);
        }
        // __offset(4) looks up slot 0 in the table's vtable; a result of 0 means the slot was
        // never written, and null is returned.
        int o = __offset(4);
        if (o != 0) {
            // The slot holds an offset to a length-prefixed UTF-8 string; __string follows it and
            // decodes a new String on every call.
            return __string(o + this.bb_pos);
        }
        return null;
    }

    /**
     * Returns a ByteBuffer whose position and limit bracket slot 0's bytes (element size 1), or
     * null when the slot is absent.
     */
    public ByteBuffer getNameAsByteBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3895309)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3895309);
        }
        return __vector_as_bytebuffer(4, 1);
    }

    /**
     * Does what getNameAsByteBuffer does, but sets the position and limit on the caller's _bb
     * instead of making a buffer. _bb must hold the same bytes as this table for the range to mean
     * anything.
     */
    public ByteBuffer getNameInByteBuffer(ByteBuffer _bb) {
        Object[] objArr = {_bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8358363)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8358363);
        }
        return __vector_in_bytebuffer(_bb, 4, 1);
    }

    /**
     * Table.__reset records the buffer and the table start and locates the vtable; every later
     * slot read is relative to this position.
     */
    public void initTable(int _i, ByteBuffer _bb) {
        Object[] objArr = {new Integer(_i), _bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1934224)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1934224);
        } else {
            __reset(_i, _bb);
        }
    }

    /**
     * Walks a FlatBuffers vector of table references and turns each element into a RenderRef.
     */
    public static final class RefVectorBuilder extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * BaseVector.__reset treats the first argument as the byte position where the elements
         * start and reads the element count from the 4 bytes just before it; returns this for
         * chaining.
         */
        public RefVectorBuilder initVectorBuffer(int vectorLength, int elemSize, ByteBuffer _bb) {
            Object[] objArr = {new Integer(vectorLength), new Integer(elemSize), _bb};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7133621)) {
                return (RefVectorBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7133621);
            }
            __reset(vectorLength, elemSize, _bb);
            return this;
        }

        /**
         * Allocates a fresh RenderRef per call; the two-argument form reuses one.
         */
        public RenderRef newElement(int currentPostion) {
            Object[] objArr = {new Integer(currentPostion)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10833854)) {
                return (RenderRef) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10833854);
            }
            return newElement(new RenderRef(), currentPostion);
        }

        public RenderRef newElement(RenderRef obj, int i) {
            Object[] objArr = {obj, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1179131)) {
                return (RenderRef) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1179131);
            }
            // __element(i) is the vector start plus i times the element size: with start 100 and
            // size 4, element 2 sits at 108, and readIntOffset follows the int there to the table.
            // i must be below the vector length; nothing here checks it.
            return obj.assignTable(RenderRef.readIntOffset(__element(i), this.bb), this.bb);
        }
    }
}
