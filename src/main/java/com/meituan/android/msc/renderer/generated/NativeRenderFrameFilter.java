/*
 * Reads and writes a FlatBuffers table with five field slots. Writers either call startRenderNode,
 * then any of the add methods, then endRenderNode, or use createRenderNode to do all three steps
 * at once. Each add method writes a value into a fixed slot and leaves it out when it equals the
 * default. Readers get a view from getRootAsRenderNode or the nested Builder; the accessors then
 * find each field through the table's vtable and return 0, false or null when it is absent. Each
 * method first offers the call to PatchProxy and returns the diverted result when PatchProxy
 * reports support for its id.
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

public final class NativeRenderFrameFilter extends Table {

    /**
     * Shared hook that each PatchProxy.isSupport call in the outer class checks, together with
     * that method's numeric id, to decide whether to divert the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Calls the FlatBuffers runtime's version marker, so a mismatch between these accessors and
     * the linked library fails at link time instead of producing wrong reads.
     */
    public static void validateVersion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4071822)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4071822);
            return;
        }
        Constants.FLATBUFFERS_2_0_8();
    }

    /**
     * Allocates a fresh view; the two-argument form lets one object be reused across buffers.
     */
    public static NativeRenderFrameFilter getRootAsRenderNode(ByteBuffer _bb) {
        if (PatchProxy.isSupport(new Object[]{_bb}, null, changeQuickRedirect, 10757044)) {
            return (NativeRenderFrameFilter) PatchProxy.accessDispatch(new Object[]{_bb}, null, changeQuickRedirect, 10757044);
        }
        return getRootAsRenderNode(_bb, new NativeRenderFrameFilter());
    }

    /**
     * Finds the root table: the 4 bytes at the buffer's current position hold an offset relative
     * to that position, so position 0 with a stored 12 puts the table at byte 12. As a side effect
     * the buffer is switched to little-endian, the order FlatBuffers uses for all scalars; the
     * position itself does not move.
     */
    public static NativeRenderFrameFilter getRootAsRenderNode(ByteBuffer _bb, NativeRenderFrameFilter obj) {
        if (PatchProxy.isSupport(new Object[]{_bb, obj}, null, changeQuickRedirect, 5727496)) {
            return (NativeRenderFrameFilter) PatchProxy.accessDispatch(new Object[]{_bb, obj}, null, changeQuickRedirect, 5727496);
        }
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return (obj.assign(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    /**
     * Opens a table with slots 0 to 4; it must be closed by endRenderNode, and no other table or
     * vector may be started while it is open.
     */
    public static void startRenderNode(FlatBufferBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 10076859)) {
            PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 10076859);
            return;
        }
        builder.startTable(5);
    }

    /**
     * Writes slot 0 as a reference to data already finished in this builder, so intSlot0 must come
     * from an earlier end or create call; 0 is the default and is left out.
     */
    public static void addIntSlot0(FlatBufferBuilder builder, int intSlot0) {
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(intSlot0)}, null, changeQuickRedirect, 6260189)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(intSlot0)}, null, changeQuickRedirect, 6260189);
            return;
        }
        builder.addOffset(0, intSlot0, 0);
    }

    /**
     * Slot 1 is read back by slot1() as a vector of tables, so intSlot1 normally comes from
     * createSlot1Vector or from startSlot1Vector followed by endVector.
     */
    public static void addIntSlot1(FlatBufferBuilder builder, int intSlot1) {
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(intSlot1)}, null, changeQuickRedirect, 8826941)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(intSlot1)}, null, changeQuickRedirect, 8826941);
            return;
        }
        builder.addOffset(1, intSlot1, 0);
    }

    /**
     * Stores offsetSlot2 as a plain 32-bit int in slot 2, read back by slot2(), not as a
     * reference; 0 is omitted.
     */
    public static void addOffsetSlot2(FlatBufferBuilder builder, int offsetSlot2) {
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(offsetSlot2)}, null, changeQuickRedirect, 14699288)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(offsetSlot2)}, null, changeQuickRedirect, 14699288);
            return;
        }
        builder.addInt(2, offsetSlot2, 0);
    }

    /**
     * Stores a 1-byte boolean in slot 3, which isEnabled() reads back; false is the default and is
     * omitted.
     */
    public static void addBooleanSlot3(FlatBufferBuilder builder, boolean booleanSlot3) {
        if (PatchProxy.isSupport(new Object[]{builder, new Byte(booleanSlot3 ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2854135)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Byte(booleanSlot3 ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2854135);
            return;
        }
        builder.addBoolean(3, booleanSlot3, false);
    }

    /**
     * Stores a plain int in slot 4, which slot0() reads back at vtable offset 12; 0 is omitted.
     */
    public static void addOffsetSlot4(FlatBufferBuilder builder, int offsetSlot4) {
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(offsetSlot4)}, null, changeQuickRedirect, 7241959)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(offsetSlot4)}, null, changeQuickRedirect, 7241959);
            return;
        }
        builder.addInt(4, offsetSlot4, 0);
    }

    /**
     * Every offset passed in must already be finished in the same builder, because a child cannot
     * be built while this table is open. Defaults such as 0 and false still go through the add
     * methods, end up absent, and reach readers through the accessors' fallbacks.
     */
    public static int createRenderNode(FlatBufferBuilder builder, int intSlot0, int intSlot1, int offsetSlot2, boolean booleanSlot3, int offsetSlot4) {
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(intSlot0), new Integer(intSlot1), new Integer(offsetSlot2), new Byte(booleanSlot3 ? (byte) 1 : (byte) 0), new Integer(offsetSlot4)}, null, changeQuickRedirect, 11149340)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{builder, new Integer(intSlot0), new Integer(intSlot1), new Integer(offsetSlot2), new Byte(booleanSlot3 ? (byte) 1 : (byte) 0), new Integer(offsetSlot4)}, null, changeQuickRedirect, 11149340)).intValue();
        }
        builder.startTable(5);
        // 4-byte fields are added first, the 1-byte boolean last
        addOffsetSlot4(builder, offsetSlot4);
        addOffsetSlot2(builder, offsetSlot2);
        addIntSlot1(builder, intSlot1);
        addIntSlot0(builder, intSlot0);
        addBooleanSlot3(builder, booleanSlot3);
        return endRenderNode(builder);
    }

    /**
     * Closes the table opened by startRenderNode, writes or shares its vtable, and returns the
     * table's offset for a parent field or for builder.finish.
     */
    public static int endRenderNode(FlatBufferBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 9295727)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 9295727)).intValue();
        }
        return builder.endTable();
    }

    /**
     * Opens a vector of numElems elements of 4 bytes each, aligned to 4; the caller then adds the
     * offsets last to first and calls builder.endVector().
     */
    public static void startSlot1Vector(FlatBufferBuilder builder, int numElems) {
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(numElems)}, null, changeQuickRedirect, 9908911)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(numElems)}, null, changeQuickRedirect, 9908911);
        } else {
            builder.startVector(4, numElems, 4);
        }
    }

    /**
     * Builds the slot 1 vector from table offsets that are already finished. The loop runs from
     * last to first because the builder grows toward the front of its buffer, so the result reads
     * data[0] first. An empty array gives a zero-length vector, not an absent field.
     */
    public static int createSlot1Vector(FlatBufferBuilder builder, int[] data) {
        if (PatchProxy.isSupport(new Object[]{builder, data}, null, changeQuickRedirect, 9366368)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{builder, data}, null, changeQuickRedirect, 9366368)).intValue();
        }
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
        return builder.endVector();
    }

    /**
     * Reads slot 3 at vtable offset 10 (4 + 2 x 3) and treats any nonzero byte as true; an absent
     * field gives false.
     */
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12865220)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12865220)).booleanValue();
        }
        int o = __offset(10);
        return o != 0 && 0 != bb.get(o + bb_pos);
    }

    /**
     * Reads slot 0 (vtable offset 4) as a string reference and decodes its UTF-8 bytes into a new
     * String on each call; returns null when absent.
     */
    public String name() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4917785)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4917785);
        }
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Exposes the raw bytes of the slot 0 string, 1 byte per element, without decoding; returns
     * null when the field is absent.
     */
    public ByteBuffer nameAsByteBuffer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13805425)) {
            return (ByteBuffer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13805425);
        }
        return __vector_as_bytebuffer(4, 1);
    }

    /**
     * Same as nameAsByteBuffer, but the view is placed in the caller's _bb instead of a new
     * buffer.
     */
    public ByteBuffer nameInByteBuffer(ByteBuffer _bb) {
        if (PatchProxy.isSupport(new Object[]{_bb}, this, changeQuickRedirect, 3388289)) {
            return (ByteBuffer) PatchProxy.accessDispatch(new Object[]{_bb}, this, changeQuickRedirect, 3388289);
        }
        return __vector_in_bytebuffer(_bb, 4, 1);
    }

    /**
     * Allocates a new RenderNode2 on each call; the two-argument form avoids that inside loops.
     */
    public RenderNode2 slot1(int j) {
        if (PatchProxy.isSupport(new Object[]{new Integer(j)}, this, changeQuickRedirect, 10901292)) {
            return (RenderNode2) PatchProxy.accessDispatch(new Object[]{new Integer(j)}, this, changeQuickRedirect, 10901292);
        }
        return slot1(new RenderNode2(), j);
    }

    /**
     * Reads element j of the slot 1 vector (vtable offset 6). Each element is a 4-byte relative
     * offset, so j = 2 reads at vector start + 8, and __indirect adds the stored value to reach
     * the table. j is not checked, so keep it below slot1Length(); returns null when the field is
     * absent.
     */
    public RenderNode2 slot1(RenderNode2 obj, int j) {
        if (PatchProxy.isSupport(new Object[]{obj, new Integer(j)}, this, changeQuickRedirect, 8958132)) {
            return (RenderNode2) PatchProxy.accessDispatch(new Object[]{obj, new Integer(j)}, this, changeQuickRedirect, 8958132);
        }
        int o = __offset(6);
        return o != 0 ? obj.initAt(__indirect(__vector(o) + j * 4), bb) : null;
    }

    /**
     * Element count of the slot 1 vector, or 0 when absent, so a loop bounded by it needs no null
     * check.
     */
    public int slot1Length() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9422988)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9422988)).intValue();
        }
        int o = __offset(6);
        return o != 0 ? __vector_len(o) : 0;
    }

    public RenderNode2.RenderNodeVectorBuilder slot1VectorBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8966964)) {
            return (RenderNode2.RenderNodeVectorBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8966964);
        }
        return slot1VectorBuilder(new RenderNode2.RenderNodeVectorBuilder());
    }

    /**
     * Wraps the whole slot 1 vector, with 4-byte elements, in obj; returns null when the field is
     * absent.
     */
    public RenderNode2.RenderNodeVectorBuilder slot1VectorBuilder(RenderNode2.RenderNodeVectorBuilder obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 1850113)) {
            return (RenderNode2.RenderNodeVectorBuilder) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 1850113);
        }
        int o = __offset(6);
        return o != 0 ? obj.wrapVector(__vector(o), 4, bb) : null;
    }

    /**
     * Slot 2 (vtable offset 8) as an int, matching what addOffsetSlot2 writes; 0 when absent.
     */
    public int slot2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10926647)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10926647)).intValue();
        }
        int o = __offset(8);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * Reads slot 4 (vtable offset 12), the field addOffsetSlot4 writes, and returns 0 when it is
     * absent.
     */
    public int slot0() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11900201)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11900201)).intValue();
        }
        int o = __offset(12);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * Points this view at table position _i in _bb and returns it for chaining; rebinding replaces
     * the previous position, so one instance can be reused.
     */
    public NativeRenderFrameFilter assign(int _i, ByteBuffer _bb) {
        if (PatchProxy.isSupport(new Object[]{new Integer(_i), _bb}, this, changeQuickRedirect, 10837400)) {
            return (NativeRenderFrameFilter) PatchProxy.accessDispatch(new Object[]{new Integer(_i), _bb}, this, changeQuickRedirect, 10837400);
        }
        init(_i, _bb);
        return this;
    }

    /**
     * __reset also caches the vtable's location and size, which later __offset lookups rely on.
     */
    public void init(int _i, ByteBuffer _bb) {
        if (PatchProxy.isSupport(new Object[]{new Integer(_i), _bb}, this, changeQuickRedirect, 6128431)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(_i), _bb}, this, changeQuickRedirect, 6128431);
            return;
        }
        __reset(_i, _bb);
    }

    /** Accessor for a vector of {@link NativeRenderFrameFilter} tables. */
    public static final class Builder extends BaseVector {

        /**
         * Redirect hook for the Builder's own methods, separate from the outer class's field.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Passes index to BaseVector.__reset as the vector start and offset as the element size,
         * binding this accessor to that vector in byteBuffer.
         */
        public Builder addStruct(int index, int offset, ByteBuffer byteBuffer) {
            if (PatchProxy.isSupport(new Object[]{new Integer(index), new Integer(offset), byteBuffer}, this, changeQuickRedirect, 16448201)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(index), new Integer(offset), byteBuffer}, this, changeQuickRedirect, 16448201);
            }
            __reset(index, offset, byteBuffer);
            return this;
        }

        /**
         * Allocates a new table view for each element read.
         */
        public NativeRenderFrameFilter wrapRenderNode(int _vector) {
            if (PatchProxy.isSupport(new Object[]{new Integer(_vector)}, this, changeQuickRedirect, 12428023)) {
                return (NativeRenderFrameFilter) PatchProxy.accessDispatch(new Object[]{new Integer(_vector)}, this, changeQuickRedirect, 12428023);
            }
            return wrapRenderNode(new NativeRenderFrameFilter(), _vector);
        }

        /**
         * __element(vector) gives vector start + vector x element size, and __indirect follows the
         * offset stored there to the element's table; with 4-byte elements, vector 3 reads the
         * offset at start + 12.
         */
        public NativeRenderFrameFilter wrapRenderNode(NativeRenderFrameFilter renderNode2, int vector) {
            if (PatchProxy.isSupport(new Object[]{renderNode2, new Integer(vector)}, this, changeQuickRedirect, 8235166)) {
                return (NativeRenderFrameFilter) PatchProxy.accessDispatch(new Object[]{renderNode2, new Integer(vector)}, this, changeQuickRedirect, 8235166);
            }
            return renderNode2.assign(__indirect(__element(vector), bb), bb);
        }
    }
}
