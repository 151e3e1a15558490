/*
 * Reads and writes a FlatBuffers table of four boolean flags held in a ByteBuffer. Building goes
 * through a FlatBufferBuilder: call startFlagsTable, then the addXFlag methods for slots 0 to 3,
 * then endFlagsTable, which returns the table's offset. createFlagsTable does all of these steps
 * in one call. Reading starts at getRootAsFlagsTable, which positions a FlagsTable on the buffer's
 * root; the has/get pairs then read vtable offsets 4, 6, 8 and 10, and FlagsBuilder reaches tables
 * stored in a vector. Every method except indirect first asks PatchProxy whether
 * changeQuickRedirect takes the call and, if so, returns the dispatched result instead of running
 * its own body.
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
public final class FlagsTable extends Table {
    /**
     * Shared by the static and instance methods of this class; only when PatchProxy.isSupport
     * returns true for it does the dispatched result replace a method's own FlatBuffers code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Allocates a new FlagsTable on each call; initRootAsFlagsTable lets a caller reuse one object
     * across reads.
     */
    public static FlagsTable getRootAsFlagsTable(ByteBuffer bb) {
        Object[] objArr = {bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1076008) ? 
                (FlagsTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1076008) : 
                initRootAsFlagsTable(bb, new FlagsTable());
    }

    /**
     * Calls the version marker in Constants, so running against a FlatBuffers runtime that lacks
     * it fails with a linkage error when this method runs.
     */
    public static void verifyLibrary() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8491006)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8491006);
            return;
        }
        Constants.FLATBUFFERS_2_0_8();
    }

    /**
     * The root is a little-endian uoffset stored at the buffer's position and counted from that
     * position; for example, position 8 holding 16 puts the table at 24. bb.order switches the
     * passed buffer itself to little-endian, and later reads rely on that order.
     */
    public static FlagsTable initRootAsFlagsTable(ByteBuffer bb, FlagsTable obj) {
        Object[] objArr = {bb, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9143455) ? 
                (FlagsTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9143455) : 
                obj.initAt(bb.order(ByteOrder.LITTLE_ENDIAN).getInt(bb.position()) + bb.position(), bb);
    }

    /**
     * Returns the new table's offset in the builder. The builder must not already be inside a
     * table, because startTable is called here. A false argument leaves its slot out, since each
     * add uses false as the default, so the matching hasXFlag then returns false.
     */
    public static int createFlagsTable(FlatBufferBuilder builder, boolean hasFirstFlag, boolean hasSecondFlag, boolean hasThirdFlag, boolean hasFourthFlag) {
        Object[] objArr = {builder, Byte.valueOf(hasFirstFlag ? (byte) 1 : (byte) 0), Byte.valueOf(hasSecondFlag ? (byte) 1 : (byte) 0), Byte.valueOf(hasThirdFlag ? (byte) 1 : (byte) 0), Byte.valueOf(hasFourthFlag ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1974452)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1974452)).intValue();
        }
        // Fields are added in reverse order, as the generated builder code does
        builder.startTable(4);
        // The slot count of 4 given to startTable must cover slots 0 to 3 used below; recording a
        // higher slot index would fall outside the vtable being built.
        addFourthFlag(builder, hasFourthFlag);
        addThirdFlag(builder, hasThirdFlag);
        addSecondFlag(builder, hasSecondFlag);
        addFirstFlag(builder, hasFirstFlag);
        // endTable writes the vtable, or reuses an identical one already in the buffer, and
        // returns the offset that a parent passes to addOffset or finish.
        return endFlagsTable(builder);
    }

    /**
     * Begins an incremental build. After it, call the addXFlag methods in any order, then
     * endFlagsTable on the same builder.
     */
    public static void startFlagsTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10648700)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10648700);
        } else {
            builder.startTable(4);
        }
    }

    public static void addFirstFlag(FlatBufferBuilder builder, boolean hasFirstFlag) {
        Object[] objArr = {builder, Byte.valueOf(hasFirstFlag ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 422742)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 422742);
        } else {
            // Slot 0 maps to vtable offset 4 (slot * 2 + 4), which hasFirstFlag and getFirstFlag
            // read. With default false, a false value is not written unless the builder forces
            // defaults.
            builder.addBoolean(0, hasFirstFlag, false);
        }
    }

    public static void addSecondFlag(FlatBufferBuilder builder, boolean hasSecondFlag) {
        Object[] objArr = {builder, Byte.valueOf(hasSecondFlag ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16671078)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16671078);
        } else {
            // Slot 1 maps to vtable offset 6 and follows the same default rule as addFirstFlag.
            builder.addBoolean(1, hasSecondFlag, false);
        }
    }

    public static void addThirdFlag(FlatBufferBuilder builder, boolean hasThirdFlag) {
        Object[] objArr = {builder, Byte.valueOf(hasThirdFlag ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4310138)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4310138);
        } else {
            // Slot 2 is read back at vtable offset 8.
            builder.addBoolean(2, hasThirdFlag, false);
        }
    }

    public static void addFourthFlag(FlatBufferBuilder builder, boolean hasFourthFlag) {
        Object[] objArr = {builder, Byte.valueOf(hasFourthFlag ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2994096)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2994096);
        } else {
            // Slot 3 is read back at vtable offset 10.
            builder.addBoolean(3, hasFourthFlag, false);
        }
    }

    /**
     * Must follow startFlagsTable and the adds on the same builder, and returns the offset of the
     * finished table.
     */
    public static int endFlagsTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11004717) ? 
                ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11004717)).intValue() : 
                builder.endTable();
    }

    /**
     * Returns true only when the field was written, so a flag added as false under default
     * handling reads as absent here.
     */
    public boolean hasFirstFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5874738) ? 
                ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5874738)).booleanValue() : 
                __offset(4) != 0;
    }

    public boolean getFirstFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10334038)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10334038)).booleanValue();
        }
        // __offset returns 0 when the vtable has no entry for this field, including a shorter
        // vtable, and that case is reported as false. Otherwise the stored byte is read, and any
        // nonzero byte counts as true.
        int i = __offset(4);
        return !(i == 0 || this.bb.get(this.bb_pos + i) == 0);
    }

    public boolean hasSecondFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10417386) ? 
                ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10417386)).booleanValue() : 
                __offset(6) != 0;
    }

    public boolean getSecondFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6906047)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6906047)).booleanValue();
        }
        // Uses the same read as getFirstFlag, here for vtable offset 6.
        int i = __offset(6);
        return !(i == 0 || this.bb.get(this.bb_pos + i) == 0);
    }

    public boolean hasThirdFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6712821) ? 
                ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6712821)).booleanValue() : 
                __offset(8) != 0;
    }

    public boolean getThirdFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2829921)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2829921)).booleanValue();
        }
        // Uses the same read as getFirstFlag, here for vtable offset 8.
        int i = __offset(8);
        return !(i == 0 || this.bb.get(this.bb_pos + i) == 0);
    }

    public boolean hasFourthFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7729265) ? 
                ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7729265)).booleanValue() : 
                __offset(10) != 0;
    }

    public boolean getFourthFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3364774)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3364774)).booleanValue();
        }
        // Uses the same read as getFirstFlag, here for vtable offset 10.
        int i = __offset(10);
        return !(i == 0 || this.bb.get(this.bb_pos + i) == 0);
    }

    /**
     * Returns this so that initRootAsFlagsTable and initFromOffset can hand back the initialized
     * object directly.
     */
    public FlagsTable initAt(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {Integer.valueOf(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13486981)) {
            return (FlagsTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13486981);
        }
        initInternal(i, byteBuffer);
        return this;
    }

    public void initInternal(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {Integer.valueOf(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9033552)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9033552);
        } else {
            // __reset stores the buffer and table position and locates the vtable from the int at
            // that position. A null buffer zeroes the position and vtable fields instead.
            __reset(i, byteBuffer);
        }
    }

    /**
     * Follows a uoffset by returning offset plus the int stored at offset; for example, 40 holding
     * 12 gives 52.
     */
    public static int indirect(int offset, ByteBuffer byteBuffer) {
        return Table.__indirect(offset, byteBuffer);
    }

    /** Vector accessor over FlagsTable entries. */
    @SuppressWarnings("unused")
    public static final class FlagsBuilder extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * BaseVector.__reset takes the vector start, an element size and the buffer, so the value
         * passed as count becomes the stride that __element multiplies by. The vector length is
         * read from the int just before startPos.
         */
        public FlagsBuilder resetAt(int startPos, int count, ByteBuffer bb1) {
            Object[] objArr = {Integer.valueOf(startPos), Integer.valueOf(count), bb1};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4675493)) {
                return (FlagsBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4675493);
            }
            __reset(startPos, count, bb1);
            return this;
        }

        /**
         * Allocates a fresh FlagsTable on each call; initFromOffset lets a caller reuse one.
         */
        public FlagsTable wrapOffset(int indiRefOffset) {
            Object[] objArr = {Integer.valueOf(indiRefOffset)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3727024) ? 
                    (FlagsTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3727024) : 
                    initFromOffset(new FlagsTable(), indiRefOffset);
        }

        /**
         * __element returns startPos + index * stride, and indirect then follows the uoffset
         * stored there to the table. For example, start 100, stride 4 and index 2 read the uoffset
         * at 108.
         */
        public FlagsTable initFromOffset(FlagsTable table, int indiRefOffset) {
            Object[] objArr = {table, Integer.valueOf(indiRefOffset)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2672451) ? 
                    (FlagsTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2672451) : 
                    table.initAt(FlagsTable.indirect(__element(indiRefOffset), this.bb), this.bb);
        }
    }
}
