/*
 * Reads and writes a four-slot FlatBuffers table: an int in slot 0, a long in slot 1, a string in
 * slot 2, and in slot 3 a vector of table offsets that are read as RenderStyle objects.
 * createTable adds all four slots in one pass once the string and vector offsets exist, and
 * intVector builds that offset vector. Readers place an instance with getRootAsRenderNodeTable or
 * reset. Each getter then maps its slot to a vtable offset and falls back to 0 or null when the
 * field is absent. RenderNodeTableBuilder walks a vector of offsets to such tables, and every
 * method first lets PatchProxy dispatch a redirect.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RenderNodeTable3 extends Table {
    /**
     * Static redirect handle passed, with a per-method numeric id, to PatchProxy.isSupport at the
     * start of each method of the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Indexes a vector of 4-byte table offsets. addField must set the vector start, the stride and
     * the buffer before createItemAt or initItemAt can resolve an element.
     */
    public static final class RenderNodeTableBuilder extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * offset becomes the vector start and data the element stride given to BaseVector.__reset;
         * returns this for chaining.
         */
        public RenderNodeTableBuilder addField(int offset, int data, ByteBuffer buffer) {
            Object[] objArr = {Integer.valueOf(offset), Integer.valueOf(data), buffer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14401936)) {
                return (RenderNodeTableBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14401936);
            }
            __reset(offset, data, buffer);
            return this;
        }

        /**
         * Allocates a new RenderNodeTable3 on each call; initItemAt with a reused object avoids
         * that.
         */
        public RenderNodeTable3 createItemAt(int field) {
            Object[] objArr = {Integer.valueOf(field)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6643078) ? (RenderNodeTable3) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6643078) : initItemAt(new RenderNodeTable3(), field);
        }

        /**
         * With stride 4 and a vector at 200, field 1 reads the stored offset at 204. If that
         * offset is 36, the item table starts at 240 and obj is reset there.
         */
        public RenderNodeTable3 initItemAt(RenderNodeTable3 obj, int field) {
            Object[] objArr = {obj, Integer.valueOf(field)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12481645) ? (RenderNodeTable3) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12481645) : obj.reset(RenderNodeTable3.resolveOffset(__element(field), this.bb), this.bb);
        }
    }

    /**
     * field2 and field3 must already be offsets in the builder: a string for slot 2 and a vector
     * for slot 3, for example from intVector. This is needed because no nested object can be built
     * while this table is open. Returns the table offset.
     */
    public static int createTable(FlatBufferBuilder builder, int field0, long field1, int field2, int field3) {
        Object[] objArr = {builder, Integer.valueOf(field0), Long.valueOf(field1), Integer.valueOf(field2), Integer.valueOf(field3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8342439)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8342439)).intValue();
        }
        // Four fields; the widest value is added first for alignment.
        builder.startTable(4);
        long1(builder, field1);
        // Each call records its own slot index, so the order changes only the byte layout and
        // never which getter finds which value.
        int3(builder, field3);
        int2(builder, field2);
        int0(builder, field0);
        return endTable(builder);
    }

    /**
     * Writes slot 2 as an offset, which getStringField and the data getters read back. An offset
     * of 0 equals the default and is skipped, so the field reads as absent.
     */
    public static void int2(FlatBufferBuilder builder, int field) {
        Object[] objArr = {builder, Integer.valueOf(field)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15688474)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15688474);
        } else {
            builder.addOffset(2, field, 0);
        }
    }

    /**
     * Writes slot 3, the vector read by getItem, getItemsLength and getItemsBuilder. As with int2,
     * an offset of 0 leaves the slot absent.
     */
    public static void int3(FlatBufferBuilder builder, int field) {
        Object[] objArr = {builder, Integer.valueOf(field)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5764194)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5764194);
        } else {
            builder.addOffset(3, field, 0);
        }
    }

    /**
     * Each element goes through addOffset, which converts an earlier builder offset into one
     * relative to where it is written. The values must therefore be offsets of objects that are
     * already finished, such as the tables for slot 3. Elements are added last to first so that
     * data[0] comes first.
     */
    public static int intVector(FlatBufferBuilder builder, int[] data) {
        Object[] objArr = {builder, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3919989)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3919989)).intValue();
        }
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    /**
     * Writes the long in slot 1. A value of 0 matches the default and is omitted unless the
     * builder forces defaults, and getLongField still returns 0 in that case.
     */
    public static void long1(FlatBufferBuilder builder, long field) {
        Object[] objArr = {builder, new Long(field)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14103300)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14103300);
        } else {
            builder.addLong(1, field, 0L);
        }
    }

    /**
     * Writes the int in slot 0 with the same default-0 rule, so a 0 takes no space and reads back
     * as 0.
     */
    public static void int0(FlatBufferBuilder builder, int field) {
        Object[] objArr = {builder, Integer.valueOf(field)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6577744)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6577744);
        } else {
            builder.addInt(0, field, 0);
        }
    }

    /**
     * Closes the table begun by createTable or addPadding, writes its vtable and returns the table
     * offset.
     */
    public static int endTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15128782) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15128782)).intValue() : builder.endTable();
    }

    /**
     * Vtable offset 6 is slot 1. __offset gives the field's distance from the table start, which
     * is added to bb_pos to read the 8-byte value.
     */
    public long getLongField() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8848867)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8848867)).longValue();
        }
        int b = __offset(6);
        if (b != 0) {
            return this.bb.getLong(b + this.bb_pos);
        }
        return 0;
    }

    /**
     * Views slot 2, the same field that getStringField decodes, as raw bytes with element size 1;
     * null when the slot is absent.
     */
    public ByteBuffer getDataAsByteBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13119237) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13119237) : __vector_as_bytebuffer(8, 1);
    }

    /**
     * Same bytes as getDataAsByteBuffer, but set up within the buffer passed in instead of a new
     * slice.
     */
    public ByteBuffer getDataInByteBuffer(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15204971) ? (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15204971) : __vector_in_bytebuffer(byteBuffer, 8, 1);
    }

    /**
     * Allocates a new RenderNodeTable3; the two-argument form reuses one.
     */
    public static RenderNodeTable3 getRootAsRenderNodeTable(ByteBuffer buffer) {
        Object[] objArr = {buffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12969351) ? (RenderNodeTable3) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12969351) : getRootAsRenderNodeTable(buffer, new RenderNodeTable3());
    }

    /**
     * Leaves the caller's buffer in little-endian order. It then adds the root offset stored at
     * the current position to that position, so position 0 holding 12 places the table at 12.
     */
    public static RenderNodeTable3 getRootAsRenderNodeTable(ByteBuffer buffer, RenderNodeTable3 obj) {
        Object[] objArr = {buffer, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5697532)) {
            return (RenderNodeTable3) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5697532);
        }
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return obj.reset(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    /**
     * Opens a four-slot table without adding fields. The caller must add the slots with long1,
     * int3, int2 and int0 and close with endTable, the same sequence createTable runs.
     */
    public static void addPadding(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16689010)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16689010);
        } else {
            builder.startTable(4);
        }
    }

    /**
     * Allocates a new RenderStyle on each call; pass one in to reuse it.
     */
    public RenderStyle getItem(int j) {
        Object[] objArr = {Integer.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13085400) ? (RenderStyle) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13085400) : getItem(new RenderStyle(), j);
    }

    /**
     * Vtable offset 10 is slot 3. Element j's stored offset sits j*4 bytes past the vector start,
     * and __indirect resolves it to the table's position. j must be below getItemsLength.
     */
    public RenderStyle getItem(RenderStyle obj, int j) {
        Object[] objArr = {obj, Integer.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9286726)) {
            return (RenderStyle) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9286726);
        }
        int b = __offset(10);
        if (b != 0) {
            // Each element is a 4-byte offset to a table.
            return obj.initAt(__indirect(__vector(b) + (j * 4)), this.bb);
        }
        return null;
    }

    /**
     * Element count of the slot 3 vector, or 0 when the slot is absent.
     */
    public int getItemsLength() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12706861)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12706861)).intValue();
        }
        int b = __offset(10);
        if (b != 0) {
            return __vector_len(b);
        }
        return 0;
    }

    /**
     * Allocates a new accessor; the overload that takes one reuses it.
     */
    public RenderStyle.RenderStyleBuilder getItemsBuilder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13806295) ? (RenderStyle.RenderStyleBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13806295) : getItemsBuilder(new RenderStyle.RenderStyleBuilder());
    }

    /**
     * Passes the slot 3 vector start and a 4-byte stride to obj.init; returns null when the slot
     * is absent.
     */
    public RenderStyle.RenderStyleBuilder getItemsBuilder(RenderStyle.RenderStyleBuilder obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6879389)) {
            return (RenderStyle.RenderStyleBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6879389);
        }
        int b = __offset(10);
        if (b != 0) {
            return obj.init(__vector(b), 4, this.bb);
        }
        return null;
    }

    /**
     * Repositions this instance onto the table at byte i and returns it, so that one object can be
     * reused.
     */
    public RenderNodeTable3 reset(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {Integer.valueOf(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8708581)) {
            return (RenderNodeTable3) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8708581);
        }
        init(i, byteBuffer);
        return this;
    }

    /**
     * Table.__reset also locates the vtable from the table's first int, and every getter relies on
     * that having run.
     */
    public void init(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {Integer.valueOf(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8489441)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8489441);
        } else {
            __reset(i, byteBuffer);
        }
    }

    /**
     * Vtable offset 4 is slot 0. Returns 0 both when the stored int is 0 and when the slot is
     * absent, since int0 omits a 0 value.
     */
    public int getIntField() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15304233)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15304233)).intValue();
        }
        int b = __offset(4);
        if (b != 0) {
            return this.bb.getInt(b + this.bb_pos);
        }
        return 0;
    }

    /**
     * Vtable offset 8 is slot 2. __string follows the stored offset and decodes the
     * length-prefixed UTF-8 bytes into a new String, or this returns null when the slot is absent.
     */
    public String getStringField() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14154242)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14154242);
        }
        int b = __offset(8);
        if (b != 0) {
            return __string(b + this.bb_pos);
        }
        return null;
    }

    /**
     * Calls a constant method that only a matching runtime library provides, so a mismatched
     * library fails at link time instead of misreading tables.
     */
    public static void checkFlatbuffersVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1044208)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1044208);
        } else {
            com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * Returns the position plus the relative offset stored there, which gives the absolute
     * position of a table.
     */
    public static int resolveOffset(int offset, ByteBuffer buffer) {
        return Table.__indirect(offset, buffer);
    }

    /**
     * Begins a vector of numElems 4-byte elements aligned to 4. The caller adds the elements last
     * to first and then calls builder.endVector.
     */
    public static void startIntVector(FlatBufferBuilder builder, int numElems) {
        Object[] objArr = {builder, Integer.valueOf(numElems)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10832921)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10832921);
        } else {
            builder.startVector(4, numElems, 4);
        }
    }
}
