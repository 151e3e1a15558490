/*
 * Reads and writes a flatbuffers table with two fields: a vector of RenderNode2 table offsets in
 * slot 0 and a byte in slot 1. Reading starts at getRootAsNode or NodeVector.getNode, which place
 * an instance on a buffer through wrap, init and __reset; the getters then look up each slot's
 * vtable entry and fall back to 0 or null when the field is absent. Writing must follow
 * flatbuffers order: build the child vector with createIntVector first, then call createNode, or
 * startNode, addInt, addByte and endNode. Every method first asks PatchProxy whether to dispatch
 * the call elsewhere and runs its own body only when that check is false.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.google.flatbuffers.Constants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RenderNode3 extends Table {
    /**
     * Passed to PatchProxy.isSupport and accessDispatch at the top of every method below, together
     * with that method's own number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RenderNode3 getRootAsNode(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the check is true, the call is handed to accessDispatch and its result is returned,
        // so the body below does not run.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6864402)) {
            return (RenderNode3) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6864402);
        }
        // Allocates a fresh accessor; the two-argument overload lets callers reuse one instance
        // instead.
        return getRootAsNode(byteBuffer, new RenderNode3());
    }

    public static RenderNode3 getRootAsNode(ByteBuffer byteBuffer, RenderNode3 renderNode3) {
        Object[] objArr = {byteBuffer, renderNode3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7558753)) {
            return (RenderNode3) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7558753);
        }
        // Flatbuffers data is little-endian, so the order is set before the root offset is read;
        // this changes the caller's buffer.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The first int at the buffer's position is the root table's offset from that position.
        // For example, with position 8 and a stored value of 24, the table starts at 32.
        return renderNode3.wrap(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public static void validateVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 181288)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 181288);
            return;
        }
        // Does nothing else; calling it checks that the linked flatbuffers runtime provides this
        // Constants method.
        Constants.FLATBUFFERS_2_0_8();
    }

    public RenderNode3 wrap(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5683629)) {
            return (RenderNode3) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5683629);
        }
        // Returns this so that calls can be chained, as in getRootAsNode and NodeVector.getNode.
        init(i, byteBuffer);
        return this;
    }

    public void init(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5384801)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5384801);
            return;
        }
        // Stores the table position and buffer in bb_pos and bb, which every getter below reads.
        __reset(i, byteBuffer);
    }

    public int getIntValue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10735140)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10735140)).intValue();
        }
        // Vtable offset 4 is slot 0, the child vector. A result of 0 means the field was not
        // written.
        int d = __offset(4);
        if (d != 0) {
            // Returns the number of elements in the child vector, not a stored int, so it is the
            // upper bound for getChild's index.
            return __vector_len(d);
        }
        return 0;
    }

    public byte getByteValue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1816062)) {
            return ((Byte) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1816062)).byteValue();
        }
        // Vtable offset 6 is slot 1, the byte written by addByte.
        int d = __offset(6);
        if (d != 0) {
            // The vtable entry is relative to the table start, so bb_pos is added to reach the
            // byte.
            return this.bb.get(d + this.bb_pos);
        }
        // Matches the default passed to addByte: a byte equal to 0 may be left out of the buffer
        // and still reads back as 0.
        return 0;
    }

    public RenderNode2 getChild(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12558506)) {
            return (RenderNode2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12558506);
        }
        // Allocates a new RenderNode2 on each call; use the overload to reuse one while looping.
        return getChild(new RenderNode2(), i);
    }

    public RenderNode2 getChild(RenderNode2 renderNode2, int i) {
        Object[] objArr = {renderNode2, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1006168)) {
            return (RenderNode2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1006168);
        }
        int d = __offset(4);
        if (d != 0) {
            // Each element is a 4-byte offset, so element i sits at the data start plus i*4. For
            // example, i = 2 reads the slot 8 bytes in, and __indirect adds the stored value to
            // that slot's position. The index is not checked, so callers keep i below
            // getIntValue().
            return renderNode2.initAt(__indirect(__vector(d) + (i * 4)), this.bb);
        }
        // Null, not an empty result, when the table has no child vector.
        return null;
    }

    public RenderNode2.RenderNodeVectorBuilder getChildVector() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1796481)) {
            return (RenderNode2.RenderNodeVectorBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1796481);
        }
        return getChildVector(new RenderNode2.RenderNodeVectorBuilder());
    }

    public RenderNode2.RenderNodeVectorBuilder getChildVector(RenderNode2.RenderNodeVectorBuilder renderNodeVectorBuilder) {
        Object[] objArr = {renderNodeVectorBuilder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11476015)) {
            return (RenderNode2.RenderNodeVectorBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11476015);
        }
        int d = __offset(4);
        if (d != 0) {
            // The 4 is the element width in bytes, matching the offset slots that createIntVector
            // writes.
            return renderNodeVectorBuilder.wrapVector(__vector(d), 4, this.bb);
        }
        return null;
    }

    public static void startNode(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9582004)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9582004);
            return;
        }
        // Reserves two field slots, for the child vector and the byte.
        builder.startTable(2);
    }

    public static void addInt(FlatBufferBuilder builder, int i) {
        Object[] objArr = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9705037)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9705037);
            return;
        }
        // Slot 0, the child vector's offset from createIntVector. The last argument is the
        // default of 0.
        builder.addOffset(0, i, 0);
    }

    public static void addByte(FlatBufferBuilder builder, byte b) {
        Object[] objArr = {builder, new Byte(b)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5183252)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5183252);
            return;
        }
        // Slot 1 with a default of 0.
        builder.addByte(1, b, 0);
    }

    /**
     * Elements are 4 bytes wide with 4-byte alignment. The caller must add exactly i table offsets,
     * last element first, before finishing the vector.
     */
    public static void startIntVector(FlatBufferBuilder builder, int i) {
        Object[] objArr = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5827858)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5827858);
            return;
        }
        builder.startVector(4, i, 4);
    }

    public static int endNode(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 932506)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 932506)).intValue();
        }
        // Returns the finished table's offset, which a parent vector or the builder's finish step
        // takes as input.
        return builder.endTable();
    }

    public static int createNode(FlatBufferBuilder builder, int i, byte b) {
        Object[] objArr = {builder, new Integer(i), new Byte(b)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9321906)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9321906)).intValue();
        }
        // The child vector i must already be built, since the builder cannot start a vector while
        // a table is open.
        builder.startTable(2);
        addInt(builder, i);
        addByte(builder, b);
        return endNode(builder);
    }

    public static int createIntVector(FlatBufferBuilder builder, int[] iArr) {
        Object[] objArr = {builder, iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8793625)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8793625)).intValue();
        }
        // Each element is a 4-byte offset with 4-byte alignment. An empty array gives a vector of
        // length 0.
        builder.startVector(4, iArr.length, 4);
        // Vectors are built back to front.
        for (int length = iArr.length - 1; length >= 0; length--) {
            // Each child table's offset is stored relative to its slot, as getChild reads it.
            builder.addOffset(iArr[length]);
        }
        // Returns the vector's offset, to be passed to createNode or addInt.
        return builder.endVector();
    }

    public static int indirectOffset(int i, ByteBuffer byteBuffer) {
        // Returns i plus the int stored at i. For example, i = 40 holding 16 gives 56.
        return Table.__indirect(i, byteBuffer);
    }

    /**
     * Read-only view of a vector of RenderNode3 table offsets, placed by initVector.
     */
    public static final class NodeVector extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RenderNode3 getNode(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1940051)) {
                return (RenderNode3) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1940051);
            }
            // Allocates a new RenderNode3 on each call; use the overload to reuse one.
            return getNode(new RenderNode3(), i);
        }

        public RenderNode3 getNode(RenderNode3 renderNode3, int i) {
            Object[] objArr = {renderNode3, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14315892)) {
                return (RenderNode3) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14315892);
            }
            // __element(i) is the vector start plus i times the element size; following the offset
            // stored there gives the table's start. The index is not checked against the vector's
            // length.
            return renderNode3.wrap(RenderNode3.indirectOffset(__element(i), this.bb), this.bb);
        }

        public NodeVector initVector(int i, int i2, ByteBuffer byteBuffer) {
            Object[] objArr = {new Integer(i), new Integer(i2), byteBuffer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3375502)) {
                return (NodeVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3375502);
            }
            // i is the vector's position and i2 the element width, which must be 4 for getNode's
            // offset reading to line up.
            __reset(i, i2, byteBuffer);
            return this;
        }
    }
}
