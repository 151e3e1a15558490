/*
 * Reads and writes one FlatBuffers table with four slots, plus its vectors, over a little-endian
 * ByteBuffer. Writing uses a FlatBufferBuilder in one of two ways: createRenderNode in a single
 * call, or startRenderNode, then the per-slot add methods, then endRenderNode. Any vector must be
 * finished first with createIntVector, createOffsetVector or the prepend methods, because the
 * builder cannot start a vector while a table is open. Reading starts at getRootAsRenderNode, and
 * the getters then look up slots 0 to 3 through vtable offsets 4, 6, 8 and 10, falling back to 0,
 * false or null when a slot is absent. Every method except getOffset first offers its boxed
 * arguments to PatchProxy with a shared static changeQuickRedirect, and when that reports support
 * the dispatched result replaces the method body.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Instances are light cursors: the inherited bb and bb_pos locate one table, so a single object
 * can be repointed with setTable instead of allocating one per read.
 */
public final class RenderNodeTable extends com.google.flatbuffers.Table {
    /**
     * Each method copies this into a local before the patch check, so a single call sees one value
     * even if the field is reassigned meanwhile.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a complete table in one call; any offsets passed in must already be finished in the
     * same builder before this opens the table.
     */
    public static int createRenderNode(com.google.flatbuffers.FlatBufferBuilder builder, int field0, int field1, int field2, long field3) {
        Object[] args = {builder, new Integer(field0), new Integer(field1), new Integer(field2), new Long(field3)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5938662)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 5938662)).intValue();
        }
        // Four slots is the highest slot index written, 3, plus one.
        builder.startTable(4);
        // The 8-byte value is added first so the 4-byte fields after it need no alignment padding;
        // another order still reads back but may make the buffer larger.
        addLongField3(builder, field3);
        addIntField2(builder, field2);
        addIntField1(builder, field1);
        addIntField0(builder, field0);
        // Returns the table's offset, which can then go into a vector, another table or
        // builder.finish.
        return endRenderNode(builder);
    }

    public static void addIntField1(com.google.flatbuffers.FlatBufferBuilder builder, int value) {
        Object[] args = {builder, new Integer(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1858056)) {
            PatchProxy.accessDispatch(args, null, redirect, 1858056);
        } else {
            // A value equal to the default 0 is skipped unless the builder forces defaults, so
            // writing 0 leaves vtable entry 6 empty and readers see the slot as absent.
            builder.addInt(1, value, 0);
        }
    }

    public static void addIntField0(com.google.flatbuffers.FlatBufferBuilder builder, int value) {
        Object[] args = {builder, new Integer(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4743024)) {
            PatchProxy.accessDispatch(args, null, redirect, 4743024);
        } else {
            // Slot 0 maps to vtable offset 4 and, like slot 1, is dropped when the value is 0.
            builder.addInt(0, value, 0);
        }
    }

    /**
     * Writes a standalone vector of 4-byte ints and returns its offset; an empty array gives a
     * zero-length vector, while a null array fails on data.length.
     */
    public static int createIntVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] data) {
        Object[] args = {builder, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5531040)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 5531040)).intValue();
        }
        // Reserves data.length elements of 4 bytes aligned to 4; the builder refuses this while a
        // table is still open.
        builder.startVector(4, data.length, 4);
        // The builder fills its buffer from the end backwards, so adding in reverse leaves the
        // array in order: for {7, 8, 9} it adds 9, 8, 7, and a reader's element 0 is 7.
        for (int index = data.length - 1; index >= 0; index--) {
            builder.addInt(data[index]);
        }
        // endVector writes the element count in front of the data and returns the vector's offset.
        return builder.endVector();
    }

    /**
     * Each entry must be an offset already returned by this same builder. Storing it through
     * addOffset rather than addInt turns it into a relative offset at write time.
     */
    public static int createOffsetVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] data) {
        Object[] args = {builder, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8643455)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 8643455)).intValue();
        }
        // Same layout and reverse order as createIntVector; only the per-element write differs.
        builder.startVector(4, data.length, 4);
        for (int index = data.length - 1; index >= 0; index--) {
            builder.addOffset(data[index]);
        }
        return builder.endVector();
    }

    /**
     * Closes the table opened by startRenderNode or createRenderNode and writes or reuses its
     * vtable; it fails if no table is open.
     */
    public static int endRenderNode(com.google.flatbuffers.FlatBufferBuilder builder) {
        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6211942)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 6211942)).intValue();
        }
        return builder.endTable();
    }

    /**
     * Allocates a fresh reader each call; code that reads many buffers can pass a reused instance
     * to initRootAs instead.
     */
    public static RenderNodeTable getRootAsRenderNode(ByteBuffer byteBuffer) {
        Object[] args = {byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4661014)) {
            return (RenderNodeTable) PatchProxy.accessDispatch(args, null, redirect, 4661014);
        }
        return initRootAs(byteBuffer, new RenderNodeTable());
    }

    public static RenderNodeTable initRootAs(ByteBuffer byteBuffer, RenderNodeTable renderNodeTable) {
        Object[] args = {byteBuffer, renderNodeTable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4654)) {
            return (RenderNodeTable) PatchProxy.accessDispatch(args, null, redirect, 4654);
        }
        // FlatBuffers data is little-endian; this sets the caller's buffer order as a side effect
        // that outlasts the call.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The int at position is the root table's offset relative to that position, so adding
        // position gives an absolute index; position 0 holding 12 puts the table at byte 12.
        return renderNodeTable.setTable(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    /**
     * Opens a four-slot table for callers adding fields one by one; they must finish with
     * endRenderNode and add no vectors in between.
     */
    public static void startRenderNode(com.google.flatbuffers.FlatBufferBuilder builder) {
        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5636075)) {
            PatchProxy.accessDispatch(args, null, redirect, 5636075);
        } else {
            builder.startTable(4);
        }
    }

    /**
     * Only opens a vector of 4-byte elements; the caller then adds count items in reverse with
     * addOffset and closes it with builder.endVector.
     */
    public static void prependFourByteOffset(com.google.flatbuffers.FlatBufferBuilder builder, int count) {
        Object[] args = {builder, new Integer(count)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10872061)) {
            PatchProxy.accessDispatch(args, null, redirect, 10872061);
        } else {
            builder.startVector(4, count, 4);
        }
    }

    /**
     * Identical to prependFourByteOffset; the caller adds count ints in reverse with addInt and
     * closes with builder.endVector.
     */
    public static void prependFourByteValue(com.google.flatbuffers.FlatBufferBuilder builder, int count) {
        Object[] args = {builder, new Integer(count)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13994567)) {
            PatchProxy.accessDispatch(args, null, redirect, 13994567);
        } else {
            builder.startVector(4, count, 4);
        }
    }

    public static void initFlatBuffersLibrary() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16584851)) {
            PatchProxy.accessDispatch(args, null, redirect, 16584851);
        } else {
            // Generated FlatBuffers code calls this library method so that a runtime lacking it
            // fails with a missing-method error when this runs.
            com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * Static helper with no patch check; it returns offset plus the int stored at offset, which is
     * how both table children and vector entries are reached.
     */
    public static int getOffset(int offset, ByteBuffer byteBuffer) {
        return com.google.flatbuffers.Table.__indirect(offset, byteBuffer);
    }

    public static void addLongField3(com.google.flatbuffers.FlatBufferBuilder builder, long value) {
        Object[] args = {builder, new Long(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12295993)) {
            PatchProxy.accessDispatch(args, null, redirect, 12295993);
        } else {
            // With default 0L a zero long is not written, which is also what makes getBooleanValue
            // return false for that node.
            builder.addLong(3, value, 0L);
        }
    }

    /**
     * Slot 2 maps to vtable offset 8; the value given must be an offset already returned by this
     * builder.
     */
    public static void addIntField2(com.google.flatbuffers.FlatBufferBuilder builder, int value) {
        Object[] args = {builder, new Integer(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3971978)) {
            PatchProxy.accessDispatch(args, null, redirect, 3971978);
        } else {
            // This calls addOffset, unlike the addInt used for slots 0 and 1, so slot 2 is stored through a
            // different builder method.
            builder.addOffset(2, value, 0);
        }
    }

    public long getLongValue() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 224944)) {
            return ((Long) PatchProxy.accessDispatch(args, this, redirect, 224944)).longValue();
        }
        // Vtable offset 10 is slot 3, written by addLongField3; __offset returns 0 when the vtable
        // is shorter than that or the entry is empty.
        int offset = __offset(10);
        if (offset != 0) {
            return this.bb.getLong(offset + this.bb_pos);
        }
        // An absent slot reads as 0, the same default the writer omits.
        return 0;
    }

    public int getIntValue() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6499641)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 6499641)).intValue();
        }
        // Vtable offset 8 is slot 2, read here as a plain 4-byte int at the table position plus
        // the field offset.
        int offset = __offset(8);
        if (offset != 0) {
            return this.bb.getInt(offset + this.bb_pos);
        }
        return 0;
    }

    /**
     * True only when slot 3 is present; since addLongField3 omits zero, a node written with field3
     * = 0 reports false and one with field3 = 5 reports true.
     */
    public boolean getBooleanValue() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 844680) ? ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 844680)).booleanValue() : __offset(10) != 0;
    }

    /**
     * Allocates a new child wrapper per call; getChildInto lets a loop reuse one.
     */
    public Transform getChild(int index) {
        Object[] args = {new Integer(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 180870) ? (Transform) PatchProxy.accessDispatch(args, this, redirect, 180870) : getChildInto(new Transform(), index);
    }

    /**
     * Reads entry index of the slot 1 vector; index must be below getCount(), as nothing here
     * checks the bound.
     */
    public Transform getChildInto(Transform transform, int index) {
        Object[] args = {transform, new Integer(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4955361)) {
            return (Transform) PatchProxy.accessDispatch(args, this, redirect, 4955361);
        }
        int offset = __offset(6);
        if (offset != 0) {
            // __vector gives the start of the vector's data, index * 4 steps to the element, and
            // __indirect follows the relative offset stored there to the child table.
            return transform.wrap(__indirect(__vector(offset) + (index * 4)), this.bb);
        }
        // Returns null rather than an empty child when slot 1 is absent.
        return null;
    }

    /**
     * Gives the number of entries in the slot 1 vector that getChild and initChildBuilder index,
     * or 0 when the slot is absent.
     */
    public int getCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13291130)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 13291130)).intValue();
        }
        int offset = __offset(6);
        if (offset != 0) {
            // __vector_len reads the element count stored just before the vector data.
            return __vector_len(offset);
        }
        return 0;
    }

    /**
     * Allocates a new vector view per call; initChildBuilder reuses a caller's one.
     */
    public Transform.TransformVector newChildBuilder() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 9373356) ? (Transform.TransformVector) PatchProxy.accessDispatch(args, this, redirect, 9373356) : initChildBuilder(new Transform.TransformVector());
    }

    /**
     * Points the given view at the slot 1 vector with element size 4, the width of each stored
     * offset, and returns it, or null when absent.
     */
    public Transform.TransformVector initChildBuilder(Transform.TransformVector transformVector) {
        Object[] args = {transformVector};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10610103)) {
            return (Transform.TransformVector) PatchProxy.accessDispatch(args, this, redirect, 10610103);
        }
        int offset = __offset(6);
        if (offset != 0) {
            return transformVector.__assign(__vector(offset), 4, this.bb);
        }
        return null;
    }

    /**
     * Entries of the slot 0 vector are plain ints, so no indirection is needed; index is not
     * bounds-checked, and an absent vector reads 0.
     */
    public int getIntElement(int index) {
        Object[] args = {new Integer(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 51244)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 51244)).intValue();
        }
        // Vtable offset 4 is slot 0, the same slot read by getByteVector, getIntValue2 and
        // getNestedTable.
        int offset = __offset(4);
        if (offset != 0) {
            return this.bb.getInt(__vector(offset) + (index * 4));
        }
        return 0;
    }

    /**
     * Returns a view over the slot 0 vector's bytes; the arguments are vtable offset 4 and element
     * size 4.
     */
    public ByteBuffer getByteVector() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 12771063) ? (ByteBuffer) PatchProxy.accessDispatch(args, this, redirect, 12771063) : __vector_as_bytebuffer(4, 4);
    }

    /**
     * Same view as getByteVector, but set up in the caller's buffer rather than a new one.
     */
    public ByteBuffer getByteVectorInto(ByteBuffer byteBuffer) {
        Object[] args = {byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 9699147) ? (ByteBuffer) PatchProxy.accessDispatch(args, this, redirect, 9699147) : __vector_in_bytebuffer(byteBuffer, 4, 4);
    }

    /**
     * Length of the slot 0 vector in elements, not bytes: three ints give 3.
     */
    public int getIntValue2() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11832450)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 11832450)).intValue();
        }
        int offset = __offset(4);
        if (offset != 0) {
            return __vector_len(offset);
        }
        return 0;
    }

    /**
     * Allocates a new IntVector per call; getNestedTableInto reuses a caller's one.
     */
    public com.google.flatbuffers.IntVector getNestedTable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 7694802) ? (com.google.flatbuffers.IntVector) PatchProxy.accessDispatch(args, this, redirect, 7694802) : getNestedTableInto(new com.google.flatbuffers.IntVector());
    }

    /**
     * Wraps slot 0 as a typed int vector over the same bytes, or returns null when the slot is
     * absent.
     */
    public com.google.flatbuffers.IntVector getNestedTableInto(com.google.flatbuffers.IntVector vector) {
        Object[] args = {vector};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8155967)) {
            return (com.google.flatbuffers.IntVector) PatchProxy.accessDispatch(args, this, redirect, 8155967);
        }
        int offset = __offset(4);
        if (offset != 0) {
            return vector.__assign(__vector(offset), this.bb);
        }
        return null;
    }

    /**
     * Returns this so getRootAsRenderNode and buildInto can chain the call.
     */
    public RenderNodeTable setTable(int position, ByteBuffer byteBuffer) {
        Object[] args = {new Integer(position), byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8589870)) {
            return (RenderNodeTable) PatchProxy.accessDispatch(args, this, redirect, 8589870);
        }
        initTable(position, byteBuffer);
        return this;
    }

    /**
     * __reset stores the position and buffer and locates the vtable, so every getter afterwards
     * reads from this table.
     */
    public void initTable(int position, ByteBuffer byteBuffer) {
        Object[] args = {new Integer(position), byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9756186)) {
            PatchProxy.accessDispatch(args, this, redirect, 9756186);
        } else {
            __reset(position, byteBuffer);
        }
    }

    /**
     * Reads a vector whose entries are offsets to tables of this type, handing out one table per
     * index.
     */
    public static final class RenderNodeBuilder extends com.google.flatbuffers.BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Points this view at vector data starting at vector, elementSize bytes per entry;
         * buildInto treats each entry as one 4-byte offset.
         */
        public RenderNodeBuilder addChildField(int vector, int elementSize, ByteBuffer byteBuffer) {
            Object[] args = {new Integer(vector), new Integer(elementSize), byteBuffer};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6125948)) {
                return (RenderNodeBuilder) PatchProxy.accessDispatch(args, this, redirect, 6125948);
            }
            __reset(vector, elementSize, byteBuffer);
            return this;
        }

        /**
         * Allocates a new table wrapper per call; buildInto reuses a caller's one.
         */
        public RenderNodeTable build(int index) {
            Object[] args = {new Integer(index)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            return PatchProxy.isSupport(args, this, redirect, 529055) ? (RenderNodeTable) PatchProxy.accessDispatch(args, this, redirect, 529055) : buildInto(new RenderNodeTable(), index);
        }

        /**
         * index is not bounds-checked; with data at 100 and element size 4, index 2 reads the
         * offset stored at byte 108.
         */
        public RenderNodeTable buildInto(RenderNodeTable renderNodeTable, int index) {
            Object[] args = {renderNodeTable, new Integer(index)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 15675916)) {
                return (RenderNodeTable) PatchProxy.accessDispatch(args, this, redirect, 15675916);
            }
            // __element(index) gives the position of element index, and getOffset follows the offset
            // stored there to the table itself.
            return renderNodeTable.setTable(RenderNodeTable.getOffset(__element(index), this.bb), this.bb);
        }
    }
}
