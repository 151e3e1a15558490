/*
 * Reads and writes one FlatBuffers table of ten fields: eight floats for size, depth, scale,
 * rotation, opacity and a two-axis offset, a one-byte visibility flag, and a reference to a
 * RenderNodeTable3 child. Readers start from getRootAsRenderNode or from an EntryVector element,
 * and either one sets the buffer and table position that all getters share. Each getter then looks
 * up its field's vtable slot and falls back to zero, false or null when the field was not written.
 * Writers call startNode, any of the add methods, then endNode, or use createRenderNode, which
 * does all three. Every method except readIndirect first offers its boxed arguments to PatchProxy
 * and returns the dispatched result instead when isSupport says so.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A view over one table inside a ByteBuffer. The inherited bb and bb_pos fields hold the buffer
 * and the table's start, and reads go straight to the buffer's bytes rather than to a copy.
 */
public final class RenderNode4 extends com.google.flatbuffers.Table {
    /**
     * Static slot shared by every instance. Each method except readIndirect passes it to
     * PatchProxy.isSupport, along with its boxed arguments and a per-method number, before running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cursor over a vector of table references. Once initVector has run, it maps an index to a
     * RenderNode4 by following the reference stored in that entry.
     */
    public static final class EntryVector extends com.google.flatbuffers.BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Points this cursor at a vector whose body starts at vector, with elementSize bytes per
         * entry, and returns this so calls can be chained.
         */
        public EntryVector initVector(int vector, int elementSize, ByteBuffer byteBuffer) {
            Object[] objArr = {new Integer(vector), new Integer(elementSize), byteBuffer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4089983)) {
                return (EntryVector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4089983);
            }
            // The library's BaseVector reset also reads the element count from the four bytes just
            // before vector, so vector must be the body start and not the length prefix.
            __reset(vector, elementSize, byteBuffer);
            return this;
        }

        /**
         * Allocates a new RenderNode4 on every call; a loop over many elements can pass one reused
         * node to assignElement instead.
         */
        public RenderNode4 getElement(int index) {
            Object[] objArr = {new Integer(index)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9632015)) {
                return (RenderNode4) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9632015);
            }
            return assignElement(new RenderNode4(), index);
        }

        public RenderNode4 assignElement(RenderNode4 node, int index) {
            Object[] objArr = {node, new Integer(index)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5734581)) {
                return (RenderNode4) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5734581);
            }
            // __element(index) gives the entry's absolute position, vector plus index times
            // elementSize. readIndirect then adds the relative offset stored there, so an entry at
            // 40 holding 24 places the node at 64. The index is not range-checked here.
            return node.initAt(RenderNode4.readIndirect(__element(index), bb), bb);
        }
    }

    /**
     * Resolves a stored relative offset by returning offset plus the 32-bit value read at offset
     * in byteBuffer.
     */
    public static int readIndirect(int offset, ByteBuffer byteBuffer) {
        return com.google.flatbuffers.Table.__indirect(offset, byteBuffer);
    }

    public float getDepth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3663148)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3663148)).floatValue();
        }
        // Vtable slots are 4 plus twice the field index, so slot 8 is field index 2, the one
        // addDepth writes. __offset returns 0 when the vtable is too short or the slot is empty,
        // and then 0.0f is returned.
        int offset = __offset(8);
        if (offset != 0) {
            return bb.getFloat(offset + bb_pos);
        }
        return 0.0f;
    }

    public float getWidth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7935543)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7935543)).floatValue();
        }
        // Slot 4 is field index 0, and the float is read at the table start plus the stored
        // offset. addWidth skips a value equal to its 0 default, so a written zero and an absent
        // field both read back as 0.0f.
        int offset = __offset(4);
        if (offset != 0) {
            return bb.getFloat(offset + bb_pos);
        }
        return 0.0f;
    }

    public float getHeight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 852741)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 852741)).floatValue();
        }
        // Slot 6 is field index 1, which matches addHeight.
        int offset = __offset(6);
        if (offset != 0) {
            return bb.getFloat(offset + bb_pos);
        }
        return 0.0f;
    }

    public float getRotation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13072089)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13072089)).floatValue();
        }
        // Slot 12 is field index 4, which matches addRotation.
        int offset = __offset(12);
        if (offset != 0) {
            return bb.getFloat(offset + bb_pos);
        }
        return 0.0f;
    }

    public float getOffsetX() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4261892)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4261892)).floatValue();
        }
        // Slot 16 pairs with index 6 in addOffsetX. Written values read back only while each
        // getter's slot stays in step with its adder's index.
        int offset = __offset(16);
        if (offset != 0) {
            return bb.getFloat(offset + bb_pos);
        }
        return 0.0f;
    }

    public float getOffsetY() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13189363)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13189363)).floatValue();
        }
        // Slot 18 is field index 7, which matches addOffsetY.
        int offset = __offset(18);
        if (offset != 0) {
            return bb.getFloat(offset + bb_pos);
        }
        return 0.0f;
    }

    public float getOpacity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10819556)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10819556)).floatValue();
        }
        // Slot 14 is field index 5. The value is returned exactly as stored, with no clamping to
        // any range.
        int offset = __offset(14);
        if (offset != 0) {
            return bb.getFloat(offset + bb_pos);
        }
        return 0.0f;
    }

    public RenderNodeTable3 getChild() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3637916)) {
            return (RenderNodeTable3) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3637916);
        }
        // Allocates a new RenderNodeTable3 on every call and returns null when the field is
        // absent.
        return readChildInto(new RenderNodeTable3());
    }

    public RenderNodeTable3 readChildInto(RenderNodeTable3 child) {
        Object[] objArr = {child};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3694208)) {
            return (RenderNodeTable3) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3694208);
        }
        // Slot 22 is field index 9, the one addChildOffset writes. __indirect adds the 32-bit
        // value stored there to its own position, which gives the child's absolute start. That
        // start and the shared buffer are then handed to the given object's reset.
        int offset = __offset(22);
        if (offset != 0) {
            return child.reset(__indirect(offset + bb_pos), bb);
        }
        // An absent child yields null rather than an empty object, so callers must check the
        // result before using it.
        return null;
    }

    public float getScale() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16001319)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16001319)).floatValue();
        }
        // Slot 10 is field index 3 (4 + 2 × 3). An absent scale reads as 0.0f, not 1.
        int offset = __offset(10);
        if (offset != 0) {
            return bb.getFloat(offset + bb_pos);
        }
        return 0.0f;
    }

    public boolean isVisible() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        int i = 0;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14044514)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14044514)).booleanValue();
        }
        // Slot 20 is field index 8. Only one byte is read, and any nonzero byte counts as true,
        // while an absent field counts as false.
        int offset = __offset(20);
        if (offset != 0) {
            if (bb.get(offset + bb_pos) != 0) {
                i = 1;
            }
        }
        if (i != 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds a whole node in one call and returns its offset from endNode. childOffset must come
     * from a table already finished on the same builder, because the builder refuses to start a
     * table while another is still open.
     */
    public static int createRenderNode(com.google.flatbuffers.FlatBufferBuilder builder, float width, float height, float depth, float scale, float rotation, float opacity, float offsetX, float offsetY, boolean visible, int childOffset) {
        // The boolean is boxed as a Byte of 1 or 0 for the dispatch check.
        Object[] objArr = {builder, new Float(width), new Float(height), new Float(depth), new Float(scale), new Float(rotation), new Float(opacity), new Float(offsetX), new Float(offsetY), new Byte(visible ? (byte) 1 : 0), new Integer(childOffset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4147976)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4147976)).intValue();
        }
        // Ten fields in the table
        builder.startTable(10);
        // The four-byte values go in before the one-byte flag, which keeps alignment padding to a
        // minimum. Order does not change which slot each value lands in, since every adder names
        // its own index.
        addChildOffset(builder, childOffset);
        addOffsetY(builder, offsetY);
        addOffsetX(builder, offsetX);
        addOpacity(builder, opacity);
        addRotation(builder, rotation);
        addScale(builder, scale);
        addDepth(builder, depth);
        addHeight(builder, height);
        addWidth(builder, width);
        addVisible(builder, visible);
        // Closes the table opened above and returns its offset.
        return endNode(builder);
    }

    /**
     * Opens a table with ten vtable slots, indices 0 to 9. Every add call must come after this and
     * before endNode, and no other table may be started in between.
     */
    public static void startNode(com.google.flatbuffers.FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12842752)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12842752);
            return;
        }
        builder.startTable(10);
    }

    public static void addWidth(com.google.flatbuffers.FlatBufferBuilder builder, float width) {
        Object[] objArr = {builder, new Float(width)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7466441)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7466441);
            return;
        }
        // Index 0 with a 0.0 default. Unless force-defaults is on, the builder writes nothing when
        // width equals the default, which keeps the table smaller while getWidth still reads 0.0f.
        builder.addFloat(0, width, 0.0d);
    }

    public static void addHeight(com.google.flatbuffers.FlatBufferBuilder builder, float height) {
        Object[] objArr = {builder, new Float(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5162631)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5162631);
            return;
        }
        // Index 1, read back by getHeight through slot 6.
        builder.addFloat(1, height, 0.0d);
    }

    public static void addDepth(com.google.flatbuffers.FlatBufferBuilder builder, float depth) {
        Object[] objArr = {builder, new Float(depth)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8195018)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8195018);
            return;
        }
        // Index 2, read back by getDepth through slot 8.
        builder.addFloat(2, depth, 0.0d);
    }

    public static void addScale(com.google.flatbuffers.FlatBufferBuilder builder, float scale) {
        Object[] objArr = {builder, new Float(scale)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1201175)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1201175);
            return;
        }
        // Index 3; a scale of 0 is omitted like any other default.
        builder.addFloat(3, scale, 0.0d);
    }

    public static void addRotation(com.google.flatbuffers.FlatBufferBuilder builder, float rotation) {
        Object[] objArr = {builder, new Float(rotation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13686977)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13686977);
            return;
        }
        // Index 4, read back by getRotation through slot 12.
        builder.addFloat(4, rotation, 0.0d);
    }

    public static void addOpacity(com.google.flatbuffers.FlatBufferBuilder builder, float opacity) {
        Object[] objArr = {builder, new Float(opacity)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10099322)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10099322);
            return;
        }
        // Index 5, read back by getOpacity through slot 14.
        builder.addFloat(5, opacity, 0.0d);
    }

    public static void addOffsetX(com.google.flatbuffers.FlatBufferBuilder builder, float offsetX) {
        Object[] objArr = {builder, new Float(offsetX)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14528210)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14528210);
            return;
        }
        // Index 6, read back by getOffsetX through slot 16.
        builder.addFloat(6, offsetX, 0.0d);
    }

    public static void addOffsetY(com.google.flatbuffers.FlatBufferBuilder builder, float offsetY) {
        Object[] objArr = {builder, new Float(offsetY)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16276614)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16276614);
            return;
        }
        // Index 7, read back by getOffsetY through slot 18.
        builder.addFloat(7, offsetY, 0.0d);
    }

    public static void addVisible(com.google.flatbuffers.FlatBufferBuilder builder, boolean visible) {
        Object[] objArr = {builder, new Byte(visible ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10087685)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10087685);
            return;
        }
        // Index 8 is stored as one byte, and false is the default, so it is omitted.
        builder.addBoolean(8, visible, false);
    }

    public static void addChildOffset(com.google.flatbuffers.FlatBufferBuilder builder, int childOffset) {
        Object[] objArr = {builder, new Integer(childOffset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4227336)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4227336);
            return;
        }
        // Index 9 is written as a plain 32-bit int with default 0. A childOffset of 0 therefore
        // stores nothing, and readChildInto then returns null.
        builder.addInt(9, childOffset, 0);
    }

    public static int endNode(com.google.flatbuffers.FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1593860)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1593860)).intValue();
        }
        // endTable writes the vtable, or reuses an identical one already in the buffer. It returns
        // the table's offset, for use by a parent or as the root.
        return builder.endTable();
    }

    public static RenderNode4 getRootAsRenderNode(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15234788)) {
            return (RenderNode4) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15234788);
        }
        // Allocates a new node; initRootAs can reuse an existing one instead.
        return initRootAs(byteBuffer, new RenderNode4());
    }

    public static RenderNode4 initRootAs(ByteBuffer byteBuffer, RenderNode4 node) {
        Object[] objArr = {byteBuffer, node};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5635337)) {
            return (RenderNode4) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5635337);
        }
        // Sets the order on the caller's buffer itself, since FlatBuffers data is little-endian.
        // Any later reads of this buffer by other code also see this order.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root table's offset is stored at the buffer's current position
        return node.initAt(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public RenderNode4 initAt(int position, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(position), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7704145)) {
            return (RenderNode4) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7704145);
        }
        // Returns this so a caller can place the view and read from it in one expression.
        init(position, byteBuffer);
        return this;
    }

    public void init(int position, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(position), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3661844)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3661844);
            return;
        }
        // The library's Table reset stores the buffer and position, then finds the vtable from the
        // signed offset at the table start. This must run before any getter, because every getter
        // relies on that vtable.
        __reset(position, byteBuffer);
    }

    public static void registerSchema() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4953608)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4953608);
        } else {
            // Calls a library method named for a runtime version. It does no work at run time, but
            // it ties this class to a FlatBuffers runtime that defines the method, so a mismatched
            // library fails when the class links.
            com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
        }
    }
}
