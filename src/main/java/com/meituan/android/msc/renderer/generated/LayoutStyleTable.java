/*
 * Reads and writes one FlatBuffers table of 22 fields (ints, floats, strings or byte vectors, and
 * one vector of 4-byte elements) held in a ByteBuffer. Writing uses static helpers on a
 * FlatBufferBuilder: startStyle or createStyle opens a 22-slot table, the add*Slot helpers place
 * values by explicit slot index, and endStyle closes it and returns its offset, while strings and
 * vectors have to be built before the table is opened. Reading starts at getRootAsStyle or at the
 * nested Builder's wrapAt, which point an instance at a table position; the getters then look each
 * field up through the table's vtable and fall back to 0, 0.0f or null when it is absent. Each
 * method except readOffset first asks PatchProxy.isSupport whether a replacement is registered in
 * changeQuickRedirect and, when one is, returns PatchProxy.accessDispatch's result instead of
 * running its own body.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An instance is a cursor, not a copy: it keeps the buffer and table start it inherits from Table
 * (bb, bb_pos) and reads a field from the buffer on every getter call, so one instance can be
 * re-pointed with wrap to avoid allocating per table.
 */
public final class LayoutStyleTable extends Table {
    /**
     * Patch hook for the outer class: methods box their arguments into objArr and pass them, the
     * receiver (null for static methods) and this field to PatchProxy.isSupport before doing their
     * own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A BaseVector view over a vector whose elements each hold a relative offset to a
     * LayoutStyleTable; addStruct sets the view up, and finish or wrapAt turn one element into a
     * readable table.
     */
    public static final class Builder extends BaseVector {
        /**
         * The nested class has its own patch hook, separate from the outer one, and its three
         * methods consult it in the same way.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * __reset stores the vector start, the per-element byte size and the buffer in the
         * BaseVector fields that __element and this.bb use later; returning this lets a call chain
         * straight into finish or wrapAt.
         */
        public Builder addStruct(int vector, int elementSize, ByteBuffer buffer) {
            Object[] objArr = {new Integer(vector), new Integer(elementSize), buffer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9701123)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9701123);
            }
            __reset(vector, elementSize, buffer);
            return this;
        }

        /**
         * Allocates a fresh table object per call; to walk many elements without allocating, reuse
         * one instance through wrapAt.
         */
        public LayoutStyleTable finish(int index) {
            Object[] objArr = {new Integer(index)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12199816)) {
                return (LayoutStyleTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12199816);
            }
            return wrapAt(new LayoutStyleTable(), index);
        }

        /**
         * __element(index) computes vector start + index * elementSize, and readOffset follows the
         * relative offset stored there. Example: vector at 100, element size 4, index 2 gives
         * element 108; if 108 holds 40 the table starts at 148, which wrap receives with the same
         * buffer. The index is compared against nothing here, so callers keep it below the
         * vector's length.
         */
        public LayoutStyleTable wrapAt(LayoutStyleTable layoutStyleTable, int index) {
            Object[] objArr = {layoutStyleTable, new Integer(index)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 741422)) {
                return (LayoutStyleTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 741422);
            }
            return layoutStyleTable.wrap(LayoutStyleTable.readOffset(__element(index), this.bb), this.bb);
        }
    }

    /**
     * Builds a vector of 4-byte ints and returns its offset in the builder, ready to hand to one
     * of the offset slots; it has to run before a table is started, because FlatBufferBuilder
     * refuses to build a vector while a table is open.
     */
    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        Object[] objArr = {builder, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 5338192)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 5338192)).intValue();
        }
        // Reserves room for data.length elements of 4 bytes, aligned to 4, and prepends the length
        // once endVector runs; a null array fails here on data.length, and an empty one yields a
        // zero-length vector.
        builder.startVector(4, data.length, 4);
        // The builder fills its buffer from the back toward the front, so adding the last element
        // first makes the vector read in the array's order: {7, 8, 9} is added as 9, 8, 7 and
        // index 0 reads back 7.
        for (int length = data.length - 1; length >= 0; length--) {
            builder.addInt(data[length]);
        }
        // endVector writes the element count and returns the vector's offset, the value the slot
        // helpers expect.
        return builder.endVector();
    }

    // Fields are written from the last slot to the first.
    public static int createStyle(FlatBufferBuilder builder, int slot0, int slot1, int slot2, int slot3, float slot4, int slot5, int slot6, int slot7, int slot8, float slot9, float slot10, int slot11, int slot12, int slot13, int slot14, int slot15, int slot16, int slot17, float slot18, float slot19, float slot20, float slot21) {
        // The 22 values are boxed only so the patch hook can inspect them; the writes below use
        // the primitive parameters.
        Object[] objArr = {builder, new Integer(slot0), new Integer(slot1), new Integer(slot2), new Integer(slot3), new Float(slot4), new Integer(slot5), new Integer(slot6), new Integer(slot7), new Integer(slot8), new Float(slot9), new Float(slot10), new Integer(slot11), new Integer(slot12), new Integer(slot13), new Integer(slot14), new Integer(slot15), new Integer(slot16), new Integer(slot17), new Float(slot18), new Float(slot19), new Float(slot20), new Float(slot21)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 6608984)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 6608984)).intValue();
        }
        // startTable(22) sizes the vtable for slot indices 0 to 21, the highest used below. Each
        // add names its slot, so the order of the adds does not change where a value lands. Slots
        // 0, 2, 6, 7 and 15 go through addOffset, so those arguments must be offsets already
        // returned by the builder (from createString, createIntVector and the like); all other
        // arguments are plain values. Any argument equal to its default of 0 or 0.0 is skipped by
        // the builder unless forceDefaults is on, so it costs no space and reads back as 0, 0.0f
        // or null.
        builder.startTable(22);
        addFloatSlot21(builder, slot21);
        addFloatSlot20(builder, slot20);
        addFloatSlot19(builder, slot19);
        addFloatSlot18(builder, slot18);
        addIntSlot17(builder, slot17);
        addIntSlot16(builder, slot16);
        addIntSlot15(builder, slot15);
        addIntSlot14(builder, slot14);
        addIntSlot13(builder, slot13);
        addIntSlot12(builder, slot12);
        addIntSlot11(builder, slot11);
        addFloatSlot10(builder, slot10);
        addFloatSlot9(builder, slot9);
        addIntSlot8(builder, slot8);
        addIntSlot7(builder, slot7);
        addIntSlot6(builder, slot6);
        addIntSlot5(builder, slot5);
        addFloatSlot4(builder, slot4);
        addIntSlot3(builder, slot3);
        addIntSlot2(builder, slot2);
        addIntSlot1(builder, slot1);
        addIntSlot0(builder, slot0);
        // The returned offset is what a caller passes to builder.finish to make this table the
        // root, or stores in a vector of table offsets.
        return endStyle(builder);
    }

    /**
     * endTable writes the vtable for the slots added since startTable, reusing an identical vtable
     * already in the buffer when one exists, and returns the table's offset; no slot is checked as
     * required, so any of them may be left unset.
     */
    public static int endStyle(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 10900918)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 10900918)).intValue();
        }
        return builder.endTable();
    }

    /**
     * Convenience overload that allocates a new table object; the two-argument form lets a caller
     * reuse one across buffers.
     */
    public static LayoutStyleTable getRootAsStyle(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 11504212)) {
            return (LayoutStyleTable) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 11504212);
        }
        return getRootAsStyle(byteBuffer, new LayoutStyleTable());
    }

    /**
     * Changes the caller's buffer to little-endian as a side effect, and that order persists after
     * the call returns.
     */
    public static LayoutStyleTable getRootAsStyle(ByteBuffer byteBuffer, LayoutStyleTable layoutStyleTable) {
        Object[] objArr = {byteBuffer, layoutStyleTable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 277200)) {
            return (LayoutStyleTable) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 277200);
        }
        // The root table offset is stored little-endian at the buffer's current position.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Example: position 16 holding 24 places the table at 40. The position itself is not
        // advanced, and it must already sit on the root offset, so a size-prefixed buffer needs
        // its position moved past the prefix first.
        return layoutStyleTable.wrap(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    /**
     * Does nothing but call a marker method on the runtime library's Constants class, which ties
     * this class to a matching FlatBuffers runtime: with a mismatched library the call fails with
     * a missing-method error before any data is read.
     */
    public static void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 2121266)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 2121266);
            return;
        }
        com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
    }

    /**
     * __indirect reads the 4-byte relative offset stored at offset and adds it to offset, giving
     * the absolute position it points to: offset 108 holding 40 yields 148. Unlike the other
     * methods, this one has no patch check.
     */
    public static int readOffset(int offset, ByteBuffer byteBuffer) {
        return Table.__indirect(offset, byteBuffer);
    }

    /**
     * Opens the same 22-slot table as createStyle, for callers that set only some slots; they
     * follow with add*Slot helpers and close with endStyle, and slots they skip read back as 0,
     * 0.0f or null.
     */
    public static void startStyle(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 2714002)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 2714002);
        } else {
            builder.startTable(22);
        }
    }

    /**
     * Prepares a vector of numElems 4-byte elements aligned to 4, the same shape createIntVector
     * uses. The caller then adds exactly numElems values, last first, calls builder.endVector and
     * passes the result to an offset slot, all before a table is opened.
     */
    public static void startStyleItemVector(FlatBufferBuilder builder, int numElems) {
        Object[] objArr = {builder, new Integer(numElems)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 16299949)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 16299949);
        } else {
            builder.startVector(4, numElems, 4);
        }
    }

    /**
     * __vector_as_bytebuffer(10, 1) finds the field through vtable position 10 and returns a
     * ByteBuffer view spanning its bytes (1 byte per element), or null when the field is absent.
     * It reads the same position as getString10, so it yields that string's raw UTF-8 bytes
     * without decoding them.
     */
    public ByteBuffer getBytes10() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2915089)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2915089);
        }
        return __vector_as_bytebuffer(10, 1);
    }

    /**
     * Raw bytes of the field at position 14, the same data getString14 decodes; an empty value
     * gives a view with remaining() of 0, while an absent field gives null.
     */
    public ByteBuffer getBytes14() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11428050)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11428050);
        }
        return __vector_as_bytebuffer(14, 1);
    }

    /**
     * View over the bytes at position 20; its position and limit bound just those bytes, and
     * moving them does not disturb the table's own buffer position.
     */
    public ByteBuffer getBytes20() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16389401)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16389401);
        }
        return __vector_as_bytebuffer(20, 1);
    }

    /**
     * Raw bytes at position 26, or null when absent; this form allocates a new view per call, and
     * the overload taking a ByteBuffer reuses one.
     */
    public ByteBuffer getBytes26() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16735644)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16735644);
        }
        return __vector_as_bytebuffer(26, 1);
    }

    /**
     * Undecoded bytes of the field at position 28, the counterpart of getString28.
     */
    public ByteBuffer getBytes28() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14898518)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14898518);
        }
        return __vector_as_bytebuffer(28, 1);
    }

    /**
     * Bytes at position 30 as a view, or null when the vtable has no entry there.
     */
    public ByteBuffer getBytes30() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4701662)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4701662);
        }
        return __vector_as_bytebuffer(30, 1);
    }

    /**
     * Bytes at position 32 as a view; the byte count equals the length prefix stored just before
     * them.
     */
    public ByteBuffer getBytes32() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4700513)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4700513);
        }
        return __vector_as_bytebuffer(32, 1);
    }

    /**
     * Raw bytes at position 36, or null when absent.
     */
    public ByteBuffer getBytes36() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11728237)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11728237);
        }
        return __vector_as_bytebuffer(36, 1);
    }

    /**
     * Raw bytes at position 6, the first byte field in the vtable, or null when absent.
     */
    public ByteBuffer getBytes6() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4803588)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4803588);
        }
        return __vector_as_bytebuffer(6, 1);
    }

    /**
     * __offset(12) returns the field's distance from the table start, or 0 when the vtable is too
     * short to reach position 12 or holds 0 there; an unset field and one written as 0.0 therefore
     * both come back as 0.0f.
     */
    public float getFloat12() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15277930)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15277930)).floatValue();
        }
        // The value found is relative to the table start held in bb_pos, so the two are added before
        // reading.
        int fieldOffset = __offset(12);
        if (fieldOffset != 0) {
            return this.bb.getFloat(fieldOffset + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * The float is decoded in the buffer's current byte order; getRootAsStyle sets little-endian,
     * while a table reached through wrap or Builder.wrapAt relies on the caller having set it.
     */
    public float getFloat22() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4245921)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4245921)).floatValue();
        }
        int fieldOffset = __offset(22);
        if (fieldOffset != 0) {
            return this.bb.getFloat(fieldOffset + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Same lookup at position 24; the result is returned as stored, with no range check, so a
     * stored NaN or infinity comes back unchanged.
     */
    public float getFloat24() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7760734)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7760734)).floatValue();
        }
        int fieldOffset = __offset(24);
        if (fieldOffset != 0) {
            return this.bb.getFloat(fieldOffset + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * endTable drops trailing unset entries from the vtable, so for a table whose later slots were
     * all left at 0 the vtable ends before position 40 and __offset reports 0 through its length
     * check, giving 0.0f.
     */
    public float getFloat40() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9971926)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9971926)).floatValue();
        }
        int fieldOffset = __offset(40);
        if (fieldOffset != 0) {
            return this.bb.getFloat(fieldOffset + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Float at position 42, or 0.0f when the vtable holds no entry there.
     */
    public float getFloat42() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5500997)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5500997)).floatValue();
        }
        int fieldOffset = __offset(42);
        if (fieldOffset != 0) {
            return this.bb.getFloat(fieldOffset + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Float at position 44; like the other getters it reads the buffer afresh on each call, so
     * there is no cached value to go stale.
     */
    public float getFloat44() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1826286)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1826286)).floatValue();
        }
        int fieldOffset = __offset(44);
        if (fieldOffset != 0) {
            return this.bb.getFloat(fieldOffset + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Position 46 is the last vtable entry a 22-slot table can have (4 + 2 * 21), and the highest
     * this class reads.
     */
    public float getFloat46() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7080957)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7080957)).floatValue();
        }
        int fieldOffset = __offset(46);
        if (fieldOffset != 0) {
            return this.bb.getFloat(fieldOffset + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Int at position 16, read in the buffer's byte order; an absent entry returns 0, so 0 stands
     * for both unset and written as 0.
     */
    public int getInt16() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7538505)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7538505)).intValue();
        }
        int fieldOffset = __offset(16);
        if (fieldOffset != 0) {
            return this.bb.getInt(fieldOffset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Int at position 18, with 0 when the vtable holds no entry there.
     */
    public int getInt18() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15880892)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15880892)).intValue();
        }
        int fieldOffset = __offset(18);
        if (fieldOffset != 0) {
            return this.bb.getInt(fieldOffset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Int at position 34, returned over the full signed 32-bit range with no validation.
     */
    public int getInt34() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3376159)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3376159)).intValue();
        }
        int fieldOffset = __offset(34);
        if (fieldOffset != 0) {
            return this.bb.getInt(fieldOffset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Position 4 is the first field entry, because vtable positions 0 and 2 hold the vtable's own
     * size and the table's size.
     */
    public int getInt4() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14915103)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14915103)).intValue();
        }
        int fieldOffset = __offset(4);
        if (fieldOffset != 0) {
            return this.bb.getInt(fieldOffset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Int at position 8, or 0 when absent.
     */
    public int getInt8() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 735293)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 735293)).intValue();
        }
        int fieldOffset = __offset(8);
        if (fieldOffset != 0) {
            return this.bb.getInt(fieldOffset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Allocates a new TransformVector per call and returns null when the field at position 38 is
     * absent, so callers check for null before using it.
     */
    public Transform2.TransformVector getItemStruct() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14408917)) {
            return (Transform2.TransformVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14408917);
        }
        return getItemStruct(new Transform2.TransformVector());
    }

    /**
     * __string follows the relative offset stored in the field to the string, reads its length
     * prefix and decodes UTF-8 into a new String on every call; an absent field gives null,
     * whereas a written empty string gives "".
     */
    public String getString10() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10726796)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10726796);
        }
        int fieldOffset = __offset(10);
        if (fieldOffset != 0) {
            return __string(fieldOffset + this.bb_pos);
        }
        return null;
    }

    /**
     * The field's stored value is itself a relative offset: if the field sits at 60 and holds 20,
     * the length prefix is read at 80 and the bytes start at 84.
     */
    public String getString14() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1046983)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1046983);
        }
        int fieldOffset = __offset(14);
        if (fieldOffset != 0) {
            return __string(fieldOffset + this.bb_pos);
        }
        return null;
    }

    /**
     * Decodes the string at position 20 on each call, so callers reading it in a loop keep the
     * result rather than calling again; getBytes20 avoids the decoding.
     */
    public String getString20() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7163236)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7163236);
        }
        int fieldOffset = __offset(20);
        if (fieldOffset != 0) {
            return __string(fieldOffset + this.bb_pos);
        }
        return null;
    }

    /**
     * String at position 26, or null when the vtable has no entry there.
     */
    public String getString26() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2886866)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2886866);
        }
        int fieldOffset = __offset(26);
        if (fieldOffset != 0) {
            return __string(fieldOffset + this.bb_pos);
        }
        return null;
    }

    /**
     * String at position 28; null means the field was never set or its offset was 0 when written.
     */
    public String getString28() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11520072)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11520072);
        }
        int fieldOffset = __offset(28);
        if (fieldOffset != 0) {
            return __string(fieldOffset + this.bb_pos);
        }
        return null;
    }

    /**
     * String at position 30, decoded fresh per call.
     */
    public String getString30() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5746862)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5746862);
        }
        int fieldOffset = __offset(30);
        if (fieldOffset != 0) {
            return __string(fieldOffset + this.bb_pos);
        }
        return null;
    }

    /**
     * String at position 32, or null when absent.
     */
    public String getString32() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13005725)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13005725);
        }
        int fieldOffset = __offset(32);
        if (fieldOffset != 0) {
            return __string(fieldOffset + this.bb_pos);
        }
        return null;
    }

    /**
     * String at position 36, or null when absent.
     */
    public String getString36() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4935232)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4935232);
        }
        int fieldOffset = __offset(36);
        if (fieldOffset != 0) {
            return __string(fieldOffset + this.bb_pos);
        }
        return null;
    }

    /**
     * String at position 6, the first string-bearing position in the vtable, or null when absent.
     */
    public String getString6() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9230437)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9230437);
        }
        int fieldOffset = __offset(6);
        if (fieldOffset != 0) {
            return __string(fieldOffset + this.bb_pos);
        }
        return null;
    }

    /**
     * Allocates a new Transform2 per call; the two-argument overload accepts one to reuse.
     */
    public Transform2 getStyleItem(int index) {
        Object[] objArr = {new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6516514)) {
            return (Transform2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6516514);
        }
        return getStyleItem(new Transform2(), index);
    }

    /**
     * __vector_len follows the field's offset to the vector and reads the 4-byte count stored in
     * front of its elements; an absent field yields 0, so a loop of i < getVectorLength() runs
     * zero times and never reaches getStyleItem's null return.
     */
    public int getVectorLength() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15814223)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15814223)).intValue();
        }
        int fieldOffset = __offset(38);
        if (fieldOffset != 0) {
            return __vector_len(fieldOffset);
        }
        return 0;
    }

    /**
     * Returns this so a call can chain, for example table.wrap(pos, bb).getInt4(); the work itself
     * is done in setup, which can be patched separately.
     */
    public LayoutStyleTable wrap(int position, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(position), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10323465)) {
            return (LayoutStyleTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10323465);
        }
        setup(position, byteBuffer);
        return this;
    }

    /**
     * __reset records the buffer and table start, then reads the signed offset stored at the table
     * start to find the vtable and caches the vtable's size, which __offset uses to bound its
     * lookups; for example, a table at 148 whose first int is 12 has its vtable at 136.
     */
    public void setup(int position, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(position), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3845325)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3845325);
            return;
        }
        __reset(position, byteBuffer);
    }

    /**
     * __vector_in_bytebuffer re-points the caller's ByteBuffer (rewind, then limit and position)
     * at the field's bytes instead of allocating a view, returning it, or null when the field is
     * absent; the positions it sets are in the table buffer's coordinates, so the passed buffer
     * must cover the same data, for example a duplicate of the table buffer.
     */
    public ByteBuffer getBytes10(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11854691)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11854691);
        }
        return __vector_in_bytebuffer(byteBuffer, 10, 1);
    }

    /**
     * Reuses the given buffer for the bytes at position 14; when the field is absent the buffer is
     * returned as null and left untouched.
     */
    public ByteBuffer getBytes14(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1125152)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1125152);
        }
        return __vector_in_bytebuffer(byteBuffer, 14, 1);
    }

    /**
     * Reuses the given buffer for the bytes at position 20; its earlier position and limit are
     * overwritten.
     */
    public ByteBuffer getBytes20(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3512766)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3512766);
        }
        return __vector_in_bytebuffer(byteBuffer, 20, 1);
    }

    /**
     * Reuses the given buffer for the bytes at position 26, or returns null when absent.
     */
    public ByteBuffer getBytes26(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9303658)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9303658);
        }
        return __vector_in_bytebuffer(byteBuffer, 26, 1);
    }

    /**
     * Reuses the given buffer for the bytes at position 28, or returns null when absent.
     */
    public ByteBuffer getBytes28(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2166424)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2166424);
        }
        return __vector_in_bytebuffer(byteBuffer, 28, 1);
    }

    /**
     * Reuses the given buffer for the bytes at position 30, or returns null when absent.
     */
    public ByteBuffer getBytes30(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7297623)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7297623);
        }
        return __vector_in_bytebuffer(byteBuffer, 30, 1);
    }

    /**
     * Reuses the given buffer for the bytes at position 32, or returns null when absent.
     */
    public ByteBuffer getBytes32(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15726996)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15726996);
        }
        return __vector_in_bytebuffer(byteBuffer, 32, 1);
    }

    /**
     * Reuses the given buffer for the bytes at position 36, or returns null when absent.
     */
    public ByteBuffer getBytes36(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2868782)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2868782);
        }
        return __vector_in_bytebuffer(byteBuffer, 36, 1);
    }

    /**
     * Reuses the given buffer for the bytes at position 6, or returns null when absent.
     */
    public ByteBuffer getBytes6(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11989508)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11989508);
        }
        return __vector_in_bytebuffer(byteBuffer, 6, 1);
    }

    /**
     * __vector gives the first element past the length prefix, index * 4 steps to the element, and
     * __indirect follows the offset stored there; the resulting position and buffer go to
     * transform2.initAt. Example: elements start at 200 and index is 3, so the element is at 212;
     * if it holds 20, the target is 232. The index is compared against nothing, so callers keep it
     * below getVectorLength().
     */
    public Transform2 getStyleItem(Transform2 transform2, int index) {
        Object[] objArr = {transform2, new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8911512)) {
            return (Transform2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8911512);
        }
        // Without this check a missing vector would make __vector read from the vtable's own
        // position, so absence returns null instead.
        int fieldOffset = __offset(38);
        if (fieldOffset != 0) {
            return transform2.initAt(__indirect(__vector(fieldOffset) + (index * 4)), this.bb);
        }
        return null;
    }

    /**
     * Hands the vector's element start, the element size of 4 and the buffer to resetWith; passing
     * the same TransformVector on every call avoids allocation, and an absent field gives null.
     */
    public Transform2.TransformVector getItemStruct(Transform2.TransformVector transformVector) {
        Object[] objArr = {transformVector};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1235015)) {
            return (Transform2.TransformVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1235015);
        }
        int fieldOffset = __offset(38);
        if (fieldOffset != 0) {
            return transformVector.resetWith(__vector(fieldOffset), 4, this.bb);
        }
        return null;
    }

    /**
     * addFloat(19, value, 0.0d) writes the value into slot 19 only when it differs from the
     * default (or forceDefaults is on); like every helper here it has to be called between
     * startStyle and endStyle, with a slot index below the 22 that were opened.
     */
    public static void addFloatSlot19(FlatBufferBuilder builder, float value) {
        Object[] objArr = {builder, new Float(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 2271028)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 2271028);
        } else {
            builder.addFloat(19, value, 0.0d);
        }
    }

    /**
     * Stores value in slot 14 unless it equals 0 and forceDefaults is off, in which case the slot
     * stays unset and reads back as 0.
     */
    public static void addIntSlot14(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 8154255)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 8154255);
        } else {
            builder.addInt(14, value, 0);
        }
    }

    /**
     * Int slot 17; a value of 0 is not written.
     */
    public static void addIntSlot17(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 11845143)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 11845143);
        } else {
            builder.addInt(17, value, 0);
        }
    }

    /**
     * Int slot 3; a value of 0 is not written.
     */
    public static void addIntSlot3(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 15849632)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 15849632);
        } else {
            builder.addInt(3, value, 0);
        }
    }

    /**
     * Int slot 5; a value of 0 is not written.
     */
    public static void addIntSlot5(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 12586840)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 12586840);
        } else {
            builder.addInt(5, value, 0);
        }
    }

    /**
     * Int slot 8; a value of 0 is not written.
     */
    public static void addIntSlot8(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 10826496)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 10826496);
        } else {
            builder.addInt(8, value, 0);
        }
    }

    /**
     * Int slot 13; a value of 0 is not written.
     */
    public static void addIntSlot13(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 8857630)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 8857630);
        } else {
            builder.addInt(13, value, 0);
        }
    }

    /**
     * addOffset stores value as a distance from the current write position, so it must be an
     * offset already returned by this builder (a string or vector built before startStyle); 0
     * counts as the default and leaves slot 6 unset.
     */
    public static void addIntSlot6(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 13037862)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 13037862);
        } else {
            builder.addOffset(6, value, 0);
        }
    }

    /**
     * Float slot 10; the float is widened to double only for the comparison with the 0.0 default.
     */
    public static void addFloatSlot10(FlatBufferBuilder builder, float value) {
        Object[] objArr = {builder, new Float(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 3416985)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 3416985);
        } else {
            builder.addFloat(10, value, 0.0d);
        }
    }

    /**
     * Float slot 4; 0.0 is treated as the default and not written.
     */
    public static void addFloatSlot4(FlatBufferBuilder builder, float value) {
        Object[] objArr = {builder, new Float(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 7787185)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 7787185);
        } else {
            builder.addFloat(4, value, 0.0d);
        }
    }

    /**
     * Slot 0 takes an offset, not a plain int: value must come from the same builder, and 0 leaves
     * the slot unset.
     */
    public static void addIntSlot0(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 1185277)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 1185277);
        } else {
            builder.addOffset(0, value, 0);
        }
    }

    /**
     * Int slot 1; a value of 0 is not written.
     */
    public static void addIntSlot1(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 13027015)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 13027015);
        } else {
            builder.addInt(1, value, 0);
        }
    }

    /**
     * Slot 2 takes an offset from the same builder; 0 leaves it unset.
     */
    public static void addIntSlot2(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 11026119)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 11026119);
        } else {
            builder.addOffset(2, value, 0);
        }
    }

    /**
     * Slot 7 takes an offset from the same builder; 0 leaves it unset.
     */
    public static void addIntSlot7(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 4635419)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 4635419);
        } else {
            builder.addOffset(7, value, 0);
        }
    }

    /**
     * Int slot 12; a value of 0 is not written.
     */
    public static void addIntSlot12(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 1932738)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 1932738);
        } else {
            builder.addInt(12, value, 0);
        }
    }

    /**
     * Slot 15 takes an offset from the same builder; 0 leaves it unset.
     */
    public static void addIntSlot15(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 15036483)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 15036483);
        } else {
            builder.addOffset(15, value, 0);
        }
    }

    /**
     * Int slot 16; a value of 0 is not written.
     */
    public static void addIntSlot16(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 266470)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 266470);
        } else {
            builder.addInt(16, value, 0);
        }
    }

    /**
     * Int slot 11; a value of 0 is not written.
     */
    public static void addIntSlot11(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 11688384)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 11688384);
        } else {
            builder.addInt(11, value, 0);
        }
    }

    /**
     * Float slot 18; 0.0 is not written.
     */
    public static void addFloatSlot18(FlatBufferBuilder builder, float value) {
        Object[] objArr = {builder, new Float(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 14966007)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 14966007);
        } else {
            builder.addFloat(18, value, 0.0d);
        }
    }

    /**
     * Float slot 9; 0.0 is not written.
     */
    public static void addFloatSlot9(FlatBufferBuilder builder, float value) {
        Object[] objArr = {builder, new Float(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 9979625)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 9979625);
        } else {
            builder.addFloat(9, value, 0.0d);
        }
    }

    /**
     * Float slot 20; 0.0 is not written.
     */
    public static void addFloatSlot20(FlatBufferBuilder builder, float value) {
        Object[] objArr = {builder, new Float(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 1881463)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 1881463);
        } else {
            builder.addFloat(20, value, 0.0d);
        }
    }

    /**
     * Slot 21 is the highest index the 22-slot table opened by startStyle and createStyle can
     * hold; 0.0 is not written.
     */
    public static void addFloatSlot21(FlatBufferBuilder builder, float value) {
        Object[] objArr = {builder, new Float(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 9396596)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 9396596);
        } else {
            builder.addFloat(21, value, 0.0d);
        }
    }
}
