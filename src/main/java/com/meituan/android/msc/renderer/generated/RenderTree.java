/*
 * Reads and writes a seven-slot FlatBuffers table whose slot 2 holds a vector of references to
 * RenderNode2 tables. To write one, call createRenderTree, or call startRenderTree, the add
 * methods and endRenderTree on one FlatBufferBuilder; createIntVector and startIntVector build int
 * vectors beforehand. Reading starts at getRootAsRenderTree or ChildVectorBuilder.newElement,
 * which bind an instance through assignTable. After that, each getter reads one slot at the bound
 * position and returns 0, false or null for a slot that was never written. getChild and
 * getChildrenVectorBuilder both read the slot 2 vector and hand its elements to RenderNode2
 * objects.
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
public final class RenderTree extends Table {
    /**
     * Redirect passed to PatchProxy by the guarded methods of this class; ChildVectorBuilder keeps
     * its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * intAt0, intAt3 and intAt5 go through addOffset, so they must be offsets this builder
     * returned for objects finished before this call, because tables cannot be built nested.
     * intAt1 and intAt2 are stored as plain ints and the two flags as single bytes. Returns the
     * finished table's offset.
     */
    public static int createRenderTree(FlatBufferBuilder builder, int intAt0, int intAt1, int intAt2, int intAt3, boolean flagAt4, int intAt5, boolean flagAt6) {
        Object[] objArr = {builder, new Integer(intAt0), new Integer(intAt1), new Integer(intAt2), new Integer(intAt3), new Byte(flagAt4 ? (byte) 1 : (byte) 0), new Integer(intAt5), new Byte(flagAt6 ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8378018)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8378018)).intValue();
        }
        // Reserves slots 0 to 6.
        builder.startTable(7);
        // The 4-byte values go in before the 1-byte flags so the builder inserts less alignment
        // padding. This order changes the byte layout but not which slot each value lands in.
        addIntAt5(builder, intAt5);
        addIntAt3(builder, intAt3);
        addIntAt2(builder, intAt2);
        addIntAt1(builder, intAt1);
        addIntAt0(builder, intAt0);
        addFlagAt6(builder, flagAt6);
        addFlagAt4(builder, flagAt4);
        return endRenderTree(builder);
    }

    /**
     * Writes slot 6 as one byte, 1 or 0. False is the default, so a false flag is normally
     * omitted, and isHidden reads an absent slot 6 as false, so either way a reader gets the same
     * answer.
     */
    public static void addFlagAt6(FlatBufferBuilder builder, boolean value) {
        Object[] objArr = {builder, new Byte(value ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4479469)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4479469);
        } else {
            builder.addBoolean(6, value, false);
        }
    }

    /**
     * Writes slot 2 as a raw 4-byte int; a value of 0 equals the default and is normally skipped.
     */
    public static void addIntAt2(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10056341)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10056341);
        } else {
            builder.addInt(2, value, 0);
        }
    }

    /**
     * Goes through addOffset, so value must be an offset this builder returned earlier. The stored
     * int is the distance from the slot to that object, not value itself, and an offset of 0 is
     * skipped.
     */
    public static void addIntAt3(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13588886)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13588886);
        } else {
            builder.addOffset(3, value, 0);
        }
    }

    /**
     * Same offset encoding as addIntAt3, for slot 5.
     */
    public static void addIntAt5(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10424592)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10424592);
        } else {
            builder.addOffset(5, value, 0);
        }
    }

    /**
     * Same offset encoding, for slot 0; valid only between startRenderTree and endRenderTree.
     */
    public static void addIntAt0(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1348039)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1348039);
        } else {
            builder.addOffset(0, value, 0);
        }
    }

    /**
     * Writes data as a vector of 4-byte ints aligned to 4 and returns its offset. No table may be
     * open at the time, so when the result is meant for a slot it must run before startRenderTree.
     * A null array fails at data.length.
     */
    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        Object[] objArr = {builder, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8151848)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8151848)).intValue();
        }
        builder.startVector(4, data.length, 4);
        // The builder fills its buffer from the end toward the front, so elements go in last to
        // first to read back in array order: for {7, 8, 9} it adds 9, 8, 7, and a reader sees 7,
        // 8, 9. An empty array gives a vector of length 0.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addInt(data[i]);
        }
        return builder.endVector();
    }

    /**
     * Closes the table opened by startRenderTree and returns its offset; the builder throws if no
     * table is open.
     */
    public static int endRenderTree(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8203052)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8203052)).intValue();
        }
        return builder.endTable();
    }

    /**
     * Allocates a new RenderTree on each call; the two-argument form reuses an instance.
     */
    public static RenderTree getRootAsRenderTree(ByteBuffer bb) {
        Object[] objArr = {bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11273653)) {
            return (RenderTree) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11273653);
        }
        return getRootAsRenderTree(bb, new RenderTree());
    }

    public static RenderTree getRootAsRenderTree(ByteBuffer bb, RenderTree obj) {
        Object[] objArr = {bb, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5119748)) {
            return (RenderTree) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5119748);
        }
        // Changes the caller's buffer to little-endian, the order every later read depends on.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset is counted from the buffer's current position: if position 8 holds 20,
        // the table starts at 28.
        return obj.assignTable(bb.getInt(bb.position()) + bb.position(), bb);
    }

    /**
     * Opens a seven-slot table; the add methods may then run in any order before endRenderTree.
     */
    public static void startRenderTree(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10813392)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10813392);
        } else {
            builder.startTable(7);
        }
    }

    /**
     * Manual form of createIntVector: after this call, exactly numElems ints must be added with
     * builder.addInt, last element first, and then builder.endVector gives the offset, because the
     * length written is numElems.
     */
    public static void startIntVector(FlatBufferBuilder builder, int numElems) {
        Object[] objArr = {builder, new Integer(numElems)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14323469)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14323469);
        } else {
            builder.startVector(4, numElems, 4);
        }
    }

    /**
     * Calls a FlatBuffers runtime marker method, which throws NoSuchMethodError if the linked
     * library lacks it; it has no other effect.
     */
    public static void checkVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2585073)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2585073);
        } else {
            Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * Returns offset plus the int stored at offset; offset 60 holding 24 gives 84, the referenced
     * table's start.
     */
    public static int readIntOffset(int offset, ByteBuffer bb) {
        return Table.__indirect(offset, bb);
    }

    /**
     * Binds this instance to the table at absolute position _i through initTable and returns this
     * for chaining.
     */
    public RenderTree assignTable(int _i, ByteBuffer _bb) {
        Object[] objArr = {new Integer(_i), _bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13504875)) {
            return (RenderTree) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13504875);
        }
        initTable(_i, _bb);
        return this;
    }

    /**
     * Writes slot 4 as one byte. isEnabled reads the same slot and treats an absent slot as false,
     * which matches the false default used here.
     */
    public static void addFlagAt4(FlatBufferBuilder builder, boolean value) {
        Object[] objArr = {builder, new Byte(value ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9860493)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9860493);
        } else {
            builder.addBoolean(4, value, false);
        }
    }

    /**
     * Writes slot 1 as a raw 4-byte int with default 0.
     */
    public static void addIntAt1(FlatBufferBuilder builder, int value) {
        Object[] objArr = {builder, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7781540)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7781540);
        } else {
            builder.addInt(1, value, 0);
        }
    }

    public boolean isEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3616863)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3616863)).booleanValue();
        }
        // Vtable entries sit at 4 + 2 × slot, so 12 selects slot 4.
        int o = __offset(12);
        if (o == 0) {
            return false;
        }
        // Any nonzero byte counts as true, not only 1.
        return this.bb.get(o + this.bb_pos) != 0;
    }

    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2079213)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2079213);
        }
        // 6 selects slot 1. When the slot is present, it is followed as an offset to a
        // length-prefixed UTF-8 string, and a new String is decoded on each call.
        int o = __offset(6);
        if (o != 0) {
            return __string(o + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getNameAsByteBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13637723)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13637723);
        }
        // Slot 1's bytes, with element size 1, as a bracketed ByteBuffer; null when the slot is
        // absent.
        return __vector_as_bytebuffer(6, 1);
    }

    public ByteBuffer getNameInByteBuffer(ByteBuffer _bb) {
        Object[] objArr = {_bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14682014)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14682014);
        }
        // Sets the position and limit on the caller's _bb instead of creating a buffer; _bb must
        // hold this table's bytes.
        return __vector_in_bytebuffer(_bb, 6, 1);
    }

    public boolean isHidden() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15946988)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15946988)).booleanValue();
        }
        // 16 = 4 + 2 × 6, so this reads slot 6 and returns false when it is absent.
        int o = __offset(16);
        if (o == 0) {
            return false;
        }
        return this.bb.get(o + this.bb_pos) != 0;
    }

    public RenderNode2 getChild(int j) {
        Object[] objArr = {new Integer(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9933790)) {
            return (RenderNode2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9933790);
        }
        // Allocates a new RenderNode2 per call; the two-argument form reuses one.
        return getChild(new RenderNode2(), j);
    }

    public RenderNode2 getChild(RenderNode2 obj, int j) {
        Object[] objArr = {obj, new Integer(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15513389)) {
            return (RenderNode2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15513389);
        }
        int o = __offset(8);
        if (o != 0) {
            // __vector(o) is the first element after the 4-byte length prefix, each element is a
            // 4-byte offset, and __indirect follows it to the child table. With elements starting
            // at 200 and j = 3, the entry at 212 is read. j must be below getChildrenLength();
            // nothing here checks it.
            return obj.initAt(__indirect(__vector(o) + (j * 4)), this.bb);
        }
        // Reached only when slot 2 was never written.
        return null;
    }

    public int getChildrenLength() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11786436)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11786436)).intValue();
        }
        int o = __offset(8);
        if (o != 0) {
            // Reads the count stored just before the slot 2 vector's elements.
            return __vector_len(o);
        }
        // An absent slot and an empty vector both give 0, so a loop from 0 to length - 1 calling
        // getChild never runs on a missing vector.
        return 0;
    }

    public RenderNode2.RenderNodeVectorBuilder getChildrenVectorBuilder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4269751)) {
            return (RenderNode2.RenderNodeVectorBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4269751);
        }
        // Allocates a new builder object on each call.
        return getChildrenVectorBuilder(new RenderNode2.RenderNodeVectorBuilder());
    }

    public int getZIndex() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2549466)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2549466)).intValue();
        }
        // 10 selects slot 3, read as a raw 4-byte int; 0 when the slot is absent.
        int o = __offset(10);
        if (o != 0) {
            return this.bb.getInt(o + this.bb_pos);
        }
        return 0;
    }

    public int getDepth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16243607)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16243607)).intValue();
        }
        // 14 selects slot 5, read as a raw 4-byte int; 0 when the slot is absent.
        int o = __offset(14);
        if (o != 0) {
            return this.bb.getInt(o + this.bb_pos);
        }
        return 0;
    }

    public int getOffsetX() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4848078)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4848078)).intValue();
        }
        // 4 selects slot 0, read as a raw 4-byte int; 0 when the slot is absent.
        int o = __offset(4);
        if (o != 0) {
            return this.bb.getInt(o + this.bb_pos);
        }
        return 0;
    }

    public RenderNode2.RenderNodeVectorBuilder getChildrenVectorBuilder(RenderNode2.RenderNodeVectorBuilder obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6985159)) {
            return (RenderNode2.RenderNodeVectorBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6985159);
        }
        int o = __offset(8);
        if (o != 0) {
            // Passes obj the start of the slot 2 vector's elements, the element size 4 and this
            // table's buffer; the method returns null when slot 2 is absent.
            return obj.wrapVector(__vector(o), 4, this.bb);
        }
        return null;
    }

    public void initTable(int _i, ByteBuffer _bb) {
        Object[] objArr = {new Integer(_i), _bb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13265752)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13265752);
        } else {
            // Records the buffer and table start and locates the vtable; every getter reads
            // relative to this.
            __reset(_i, _bb);
        }
    }

    /**
     * Walks a vector of references to RenderTree tables and produces a RenderTree per element.
     */
    public static final class ChildVectorBuilder extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ChildVectorBuilder initVectorBuffer(int vectorLength, int elemSize, ByteBuffer _bb) {
            Object[] objArr = {new Integer(vectorLength), new Integer(elemSize), _bb};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 707899)) {
                return (ChildVectorBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 707899);
            }
            // BaseVector.__reset takes the first argument as the start position of the elements
            // and reads the count from the 4 bytes before it.
            __reset(vectorLength, elemSize, _bb);
            return this;
        }

        public RenderTree newElement(int currentPostion) {
            Object[] objArr = {new Integer(currentPostion)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11479705)) {
                return (RenderTree) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11479705);
            }
            // Allocates a fresh RenderTree per call; the two-argument form reuses one.
            return newElement(new RenderTree(), currentPostion);
        }

        public RenderTree newElement(RenderTree obj, int i) {
            Object[] objArr = {obj, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 677629)) {
                return (RenderTree) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 677629);
            }
            // With elements starting at 300 and size 4, element i = 1 is at 304, and the offset
            // stored there is followed to the RenderTree table; i is not checked against the
            // length.
            return obj.assignTable(RenderTree.readIntOffset(__element(i), this.bb), this.bb);
        }
    }
}
