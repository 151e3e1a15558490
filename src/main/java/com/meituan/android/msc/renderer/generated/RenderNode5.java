/*
 * Reads and writes a FlatBuffers table with three slots. createRenderNode writes two ints and one
 * offset reference; startRenderNode, the add methods and endRenderNode do the same step by step.
 * Readers resolve each vtable offset against the table position set by getRootAsRenderNode,
 * initRootAs or a RenderNodeBuilder element, through assign, init and __reset. Vtable offset 4 +
 * 2n selects slot n. So getStyle reads slot 0, written by addKind; getKind reads slot 1, written
 * by addHeight; getTimestamp reads slot 2, written by addWidth. Each method except indirect first
 * offers its call to PatchProxy.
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

public final class RenderNode5 extends Table {
    /**
     * Passed to PatchProxy.isSupport with each method's arguments and a per-method constant; when
     * isSupport returns true, accessDispatch supplies the result instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Moves this instance to absolute table position i and returns it, so one object can be reused
     * across many nodes.
     */
    public RenderNode5 assign(int i, ByteBuffer byteBuffer) {
        Object[] args = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect = RenderNode5.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9142885)) {
            return (RenderNode5) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9142885);
        }
        init(i, byteBuffer);
        return this;
    }

    /**
     * Builds a whole node table and returns its offset; no table or vector may be open at the
     * start. Any argument equal to 0 matches its default and is not stored, so the matching reader
     * returns 0 or null. kind goes through addOffset and is taken as an offset this builder
     * returned earlier.
     */
    public static int createRenderNode(FlatBufferBuilder builder, int kind, int width, int height) {
        Object[] args = {builder, new Integer(kind), new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect = RenderNode5.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15092043)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15092043)).intValue();
        }
        // table with three fields, added from the last field to the first
        builder.startTable(3);
        addWidth(builder, width);
        addHeight(builder, height);
        addKind(builder, kind);
        // Lookups go through the vtable slot, so the order of the add calls changes the byte
        // layout but not what the readers find.
        return endRenderNode(builder);
    }

    /**
     * Slot 0 holds an offset reference, which getStyle reads back as a RenderNodeTable4 table; 0
     * is skipped as the default.
     */
    public static void addKind(FlatBufferBuilder builder, int i) {
        Object[] args = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = RenderNode5.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2151509)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2151509);
        } else {
            builder.addOffset(0, i, 0);
        }
    }

    /**
     * Closes the open three-slot table, writes its vtable, and returns the table's offset.
     */
    public static int endRenderNode(FlatBufferBuilder builder) {
        ChangeQuickRedirect changeQuickRedirect = RenderNode5.changeQuickRedirect;
        return PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 14630048) ? ((Integer) PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 14630048)).intValue() : builder.endTable();
    }

    /**
     * Allocates a new wrapper on each call; initRootAs with an existing instance avoids that
     * allocation.
     */
    public static RenderNode5 getRootAsRenderNode(ByteBuffer byteBuffer) {
        ChangeQuickRedirect changeQuickRedirect = RenderNode5.changeQuickRedirect;
        return PatchProxy.isSupport(new Object[]{byteBuffer}, null, changeQuickRedirect, 894242) ? (RenderNode5) PatchProxy.accessDispatch(new Object[]{byteBuffer}, null, changeQuickRedirect, 894242) : initRootAs(byteBuffer, new RenderNode5());
    }

    public static RenderNode5 initRootAs(ByteBuffer byteBuffer, RenderNode5 renderNode5) {
        ChangeQuickRedirect changeQuickRedirect = RenderNode5.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{byteBuffer, renderNode5}, null, changeQuickRedirect, 8512004)) {
            return (RenderNode5) PatchProxy.accessDispatch(new Object[]{byteBuffer, renderNode5}, null, changeQuickRedirect, 8512004);
        }
        // the root table offset is stored at the buffer's current position
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The byte order must be set before this read, and it stays set on the caller's buffer.
        // The offset is relative to position, so position 8 holding 20 places the table at 28.
        return renderNode5.assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    /**
     * Manual alternative to createRenderNode: call this, then addWidth, addHeight and addKind as
     * needed, then endRenderNode.
     */
    public static void startRenderNode(FlatBufferBuilder builder) {
        ChangeQuickRedirect changeQuickRedirect = RenderNode5.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 15172900)) {
            PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 15172900);
        } else {
            builder.startTable(3);
        }
    }

    /**
     * Calls the library's version marker method, so running against a FlatBuffers runtime that
     * lacks it fails at this call.
     */
    public static void validateVersion() {
        ChangeQuickRedirect changeQuickRedirect = RenderNode5.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15817761)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15817761);
        } else {
            Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * Returns i plus the relative offset stored at i; RenderNodeBuilder uses this to turn a vector
     * element into a table position.
     */
    public static int indirect(int i, ByteBuffer byteBuffer) {
        return Table.__indirect(i, byteBuffer);
    }

    /**
     * Writes i as a 4-byte int in slot 2, the slot getTimestamp reads; 0 is not stored.
     */
    public static void addWidth(FlatBufferBuilder builder, int i) {
        Object[] args = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = RenderNode5.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7437621)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7437621);
        } else {
            builder.addInt(2, i, 0);
        }
    }

    /**
     * Writes i as a 4-byte int in slot 1, the slot getKind reads; 0 is not stored.
     */
    public static void addHeight(FlatBufferBuilder builder, int i) {
        Object[] args = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = RenderNode5.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5116682)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5116682);
        } else {
            builder.addInt(1, i, 0);
        }
    }

    public int getTimestamp() {
        ChangeQuickRedirect changeQuickRedirect = RenderNode5.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3197752)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3197752)).intValue();
        }
        // Vtable offset 8 is slot 2. __offset returns 0 when the slot is unset or beyond the
        // vtable, giving 0; otherwise d is relative to the table start, which is why bb_pos is
        // added.
        int d = __offset(8);
        if (d != 0) {
            return this.bb.getInt(d + this.bb_pos);
        }
        return 0;
    }

    public int getKind() {
        ChangeQuickRedirect changeQuickRedirect = RenderNode5.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15764789)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15764789)).intValue();
        }
        // Vtable offset 6 is slot 1; an absent slot gives 0, the same result as a stored 0.
        int d = __offset(6);
        if (d != 0) {
            return this.bb.getInt(d + this.bb_pos);
        }
        return 0;
    }

    public RenderNodeTable4 getStyle() {
        ChangeQuickRedirect changeQuickRedirect = RenderNode5.changeQuickRedirect;
        // Allocates a new RenderNodeTable4 on each call; the overload that takes one reuses it.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9852540) ? (RenderNodeTable4) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9852540) : getStyle(new RenderNodeTable4());
    }

    public RenderNodeTable4 getStyle(RenderNodeTable4 renderNodeTable4) {
        Object[] args = {renderNodeTable4};
        ChangeQuickRedirect changeQuickRedirect = RenderNode5.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4885429)) {
            return (RenderNodeTable4) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4885429);
        }
        int d = __offset(4);
        if (d != 0) {
            // __indirect adds the relative offset stored in slot 0 to that field's own position. A
            // field at 60 holding 24 gives 84, which initAt receives along with the shared buffer.
            // When slot 0 is absent the method returns null.
            return renderNodeTable4.initAt(__indirect(d + this.bb_pos), this.bb);
        }
        return null;
    }

    /**
     * __reset records the table position and buffer that every accessor reads from.
     */
    public void init(int i, ByteBuffer byteBuffer) {
        Object[] args = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect = RenderNode5.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7678247)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7678247);
        } else {
            __reset(i, byteBuffer);
        }
    }

    /**
     * Reads a vector whose elements are offsets to RenderNode5 tables; wrap must be called before
     * getNode or assignNode.
     */
    public static final class RenderNodeBuilder extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * vector is the absolute start of the element data and elementSize the stride; returns
         * this for chaining.
         */
        public RenderNodeBuilder wrap(int vector, int elementSize, ByteBuffer byteBuffer) {
            Object[] args = {new Integer(vector), new Integer(elementSize), byteBuffer};
            ChangeQuickRedirect changeQuickRedirect = RenderNodeBuilder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11991143)) {
                return (RenderNodeBuilder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11991143);
            }
            __reset(vector, elementSize, byteBuffer);
            return this;
        }

        /**
         * Allocates a new RenderNode5 on each call; assignNode reuses one.
         */
        public RenderNode5 getNode(int i) {
            Object[] args = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect = RenderNodeBuilder.changeQuickRedirect;
            return PatchProxy.isSupport(args, this, changeQuickRedirect, 7214466) ? (RenderNode5) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7214466) : assignNode(new RenderNode5(), i);
        }

        public RenderNode5 assignNode(RenderNode5 renderNode5, int i) {
            Object[] args = {renderNode5, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect = RenderNodeBuilder.changeQuickRedirect;
            // The element position is vector start + i * elementSize, and indirect follows the
            // offset stored there. With the vector at 40, element 1 sits at 44, and if it holds 16
            // the node is at 60.
            return PatchProxy.isSupport(args, this, changeQuickRedirect, 13938512) ? (RenderNode5) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13938512) : renderNode5.assign(RenderNode5.indirect(__element(i), this.bb), this.bb);
        }
    }
}
