/*
 * Writes and reads one FlatBuffers table of nine fields: a string, a vector of RenderNode2 tables,
 * two ints, a RenderNodeTable4 table and four floats. To write, a caller first finishes the child
 * objects (the string, the vector via createIntVector or addPadding, and the attributes table). It
 * then calls createRenderNode, or startRenderNode, the add methods and endRenderNode, because the
 * builder takes no new object while the table is open. To read, getRootAsRenderNode follows the
 * root offset, and each getter looks its slot up in the vtable, falling back to 0 or null when the
 * field was never written. Every method except readOffset first asks PatchProxy whether to run a
 * redirected body instead.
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

/**
 * Reads fields through Table's bb and bb_pos, which init sets; one instance can be pointed at
 * another table with initAt, as getRootAsRenderNodeInto does, to avoid allocating.
 */
public final class RenderNode extends Table {
    /**
     * Each redirected method boxes its arguments and passes them, with this field and its own
     * number, to PatchProxy.isSupport. When that returns true, the method returns
     * PatchProxy.accessDispatch's result and skips its own body. The field is static, so one value
     * governs all instances, and the nested RenderNodeBuilder has its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Parameter order is slots 0 to 8 as the getters read them: the name string's offset, the item
     * vector's offset, priority, count, the attributes table's offset, height, depth, width, scale.
     * Callers pass them positionally, so swapping two ints or two floats compiles but stores values
     * in the wrong slots.
     */
    public static int createRenderNode(FlatBufferBuilder iVar, int i, int i2, int i3, int i4, int i5, float f, float f2, float f3, float f4) {
        // Arguments are boxed in declaration order so PatchProxy sees the same values the body
        // would use.
        Object[] objArr = {iVar, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Float(f), new Float(f2), new Float(f3), new Float(f4)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8307441)) {
            // The dispatched result is cast to Integer, so a redirected body has to return a boxed
            // table offset or the cast throws.
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8307441)).intValue();
        }
        // startTable reserves one vtable entry per slot, so nine covers slots 0 to 8 used by the
        // add calls below.
        iVar.startTable(9);
        // The adds run from slot 8 down to slot 0, but each call records its own slot number, so
        // the order does not change which getter sees which value. All nine fields are 4 bytes
        // wide, so no alignment padding goes between them.
        addRadius(iVar, f4);
        addOpacity(iVar, f3);
        addScaleX(iVar, f2);
        addScaleY(iVar, f);
        addOrder(iVar, i5);
        addFlags(iVar, i4);
        addIndex(iVar, i3);
        addType(iVar, i2);
        addId(iVar, i);
        // The returned offset is what a parent stores, or what the caller passes to the builder's
        // finish method to make this the root that getRootAsRenderNode reads.
        return endRenderNode(iVar);
    }

    public static void addFlags(FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11914042)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11914042);
        } else {
            // Slot 3, with 0 as the default passed alongside the value. A plain int, as getCount
            // reads it.
            iVar.addInt(3, i, 0);
        }
    }

    /**
     * Only opens the vector. The caller then adds i offsets, last element first, and closes it
     * with iVar.endVector(), whose result goes to addType. createIntVector does all three steps in
     * one call.
     */
    public static void addPadding(FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11196331)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11196331);
        } else {
            // Opens the item vector of i elements, 4 bytes each with 4-byte alignment, as
            // createIntVector does. Call it before startRenderNode, not inside the open table.
            iVar.startVector(4, i, 4);
        }
    }

    /**
     * Passing 0 equals the default and leaves slot 1 unwritten; getLength then returns 0, and
     * getItemInto and getItemsBuilderInto return null.
     */
    public static void addType(FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5694757)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5694757);
        } else {
            // Slot 1, the item vector's offset from createIntVector, as getItem reads it.
            iVar.addOffset(1, i, 0);
        }
    }

    /**
     * Returns the finished vector's offset for addType. Each element must be the offset of a
     * RenderNode2 table already built in the same builder, because getItemInto follows each entry
     * as a relative offset. An empty array still yields a real zero-length vector, so
     * getItemsBuilder returns a wrapper rather than null, while getLength gives 0 either way.
     */
    public static int createIntVector(FlatBufferBuilder iVar, int[] iArr) {
        Object[] objArr = {iVar, iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11110729)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11110729)).intValue();
        }
        // Same element size and alignment as addPadding, so both produce vectors that getItemInto
        // reads with a 4-byte stride.
        iVar.startVector(4, iArr.length, 4);
        // Elements are written back to front, as the builder grows downwards.
        // Each table offset is stored relative to its slot, as getItem reads it.
        for (int length = iArr.length - 1; length >= 0; length--) {
            iVar.addOffset(iArr[length]);
        }
        return iVar.endVector();
    }

    /**
     * Pairs with startRenderNode. endTable writes the vtable for the slots added since then and
     * returns the table's offset, so it needs that open table to exist.
     */
    public static int endRenderNode(FlatBufferBuilder iVar) {
        Object[] objArr = {iVar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5209309)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5209309)).intValue();
        }
        return iVar.endTable();
    }

    /**
     * Allocates a new RenderNode on each call; getRootAsRenderNodeInto fills an existing one
     * instead.
     */
    public static RenderNode getRootAsRenderNode(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5704950)) {
            return (RenderNode) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5704950);
        }
        return getRootAsRenderNodeInto(byteBuffer, new RenderNode());
    }

    /**
     * Reads the root at the buffer's current position, so that position has to be the start of the
     * finished FlatBuffer, not of some larger enclosing buffer.
     */
    public static RenderNode getRootAsRenderNodeInto(ByteBuffer byteBuffer, RenderNode renderNode) {
        Object[] objArr = {byteBuffer, renderNode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7018427)) {
            return (RenderNode) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7018427);
        }
        // Switching the caller's buffer to little-endian is a lasting change to that buffer; it is
        // needed because FlatBuffers stores its scalars little-endian. Example: position 8 holding
        // the int 16 puts the table start at 24.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root table's offset is stored at the buffer's current position.
        return renderNode.initAt(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    /**
     * If the FlatBuffers library linked at run time lacks the Constants method called here, the
     * call throws NoSuchMethodError, so running this early brings a mismatch between these
     * accessors and the runtime to light before any buffer is read.
     */
    public static void initLibrary() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12859733)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12859733);
        } else {
            Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * Turns a position holding a relative offset into the position it points to: the int stored at
     * i, plus i. Example: if byte 40 holds 24, the result is 64.
     */
    public static int readOffset(int i, ByteBuffer byteBuffer) {
        return Table.__indirect(i, byteBuffer);
    }

    /**
     * Opens the nine-slot table; the add methods and then endRenderNode must follow before the
     * builder starts any other object, and every object a field points to is finished before this.
     */
    public static void startRenderNode(FlatBufferBuilder iVar) {
        Object[] objArr = {iVar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6459124)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6459124);
        } else {
            iVar.startTable(9);
        }
    }

    public static void addIndex(FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14034772)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14034772);
        } else {
            // Slot 2, a plain int, as getPriority reads it.
            iVar.addInt(2, i, 0);
        }
    }

    /**
     * Slot 7, read back by getWidth. With a default of 0, a value of 0 is normally not stored;
     * getWidth then finds no entry at vtable offset 18 and returns 0.0f anyway, so both cases read
     * the same.
     */
    public static void addOpacity(FlatBufferBuilder iVar, float f) {
        Object[] objArr = {iVar, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4095139)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4095139);
        } else {
            iVar.addFloat(7, f, 0.0d);
        }
    }

    public static void addOrder(FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8609595)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8609595);
        } else {
            // Slot 4 with default 0: the attributes table's offset, as getAttributes reads it.
            iVar.addOffset(4, i, 0);
        }
    }

    /**
     * Slot 8, read back by getScale at vtable offset 20.
     */
    public static void addRadius(FlatBufferBuilder iVar, float f) {
        Object[] objArr = {iVar, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8902802)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8902802);
        } else {
            iVar.addFloat(8, f, 0.0d);
        }
    }

    /**
     * Slot 6, read back by getDepth at vtable offset 16.
     */
    public static void addScaleX(FlatBufferBuilder iVar, float f) {
        Object[] objArr = {iVar, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3591548)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3591548);
        } else {
            iVar.addFloat(6, f, 0.0d);
        }
    }

    /**
     * Slot 5, read back by getHeight at vtable offset 14.
     */
    public static void addScaleY(FlatBufferBuilder iVar, float f) {
        Object[] objArr = {iVar, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8412278)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8412278);
        } else {
            iVar.addFloat(5, f, 0.0d);
        }
    }

    /**
     * An offset of 0 equals the default and leaves slot 0 empty, so getName then returns null
     * rather than an empty string.
     */
    public static void addId(FlatBufferBuilder iVar, int i) {
        Object[] objArr = {iVar, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3813471)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3813471);
        } else {
            // Slot 0 with default 0: the name string's offset, as getName reads it.
            iVar.addOffset(0, i, 0);
        }
    }

    public float getScale() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7421331)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7421331)).floatValue();
        }
        // A vtable offset is 4 plus 2 times the slot, so 20 is slot 8, the one addRadius writes. A
        // non-zero d is the field's distance from bb_pos, the table start.
        int d = __offset(20);
        return d != 0 ? this.bb.getFloat(d + this.bb_pos) : 0.0f;
    }

    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12862344)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12862344);
        }
        // Vtable offset 4 is slot 0, written by addId.
        int d = __offset(4);
        if (d != 0) {
            // __string follows the relative offset stored there and decodes the UTF-8 bytes into a
            // new String on every call, so a caller reading it often should keep the result.
            return __string(d + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getNameBytes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2253587)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2253587);
        }
        // Gives the name's raw UTF-8 bytes, element size 1, without building a String; the result
        // is null when slot 0 is absent.
        return __vector_as_bytebuffer(4, 1);
    }

    public ByteBuffer getNameInBuffer(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12418100)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12418100);
        }
        // Same bytes as getNameBytes, but set up in the caller's buffer object instead of a new
        // one.
        return __vector_in_bytebuffer(byteBuffer, 4, 1);
    }

    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3744399)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3744399)).intValue();
        }
        // Vtable offset 10 is slot 3, the int that addFlags writes.
        int d = __offset(10);
        return d != 0 ? this.bb.getInt(d + this.bb_pos) : 0;
    }

    public RenderNode2 getItem(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 189195)) {
            return (RenderNode2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 189195);
        }
        // Allocates a new RenderNode2 per call; getItemInto lets a loop reuse one object.
        return getItemInto(new RenderNode2(), i);
    }

    public RenderNode2 getItemInto(RenderNode2 renderNode2, int i) {
        Object[] objArr = {renderNode2, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10381165)) {
            return (RenderNode2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10381165);
        }
        // Vtable offset 6 is slot 1, the item vector.
        int d = __offset(6);
        // __vector(d) is the first element's position; entry i sits 4 bytes per index further on,
        // and __indirect follows the offset stored there to the child table. Example: i = 2 reads
        // the entry 8 bytes past the start. Callers keep i below getLength(), as the index is not
        // compared with the length here.
        return d != 0 ? renderNode2.initAt(__indirect(__vector(d) + (i * 4)), this.bb) : null;
    }

    public int getLength() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10511431)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10511431)).intValue();
        }
        int d = __offset(6);
        // An absent vector and an empty one both give 0, so this result cannot tell them apart.
        return d != 0 ? __vector_len(d) : 0;
    }

    public RenderNode2.RenderNodeVectorBuilder getItemsBuilder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15390036)) {
            return (RenderNode2.RenderNodeVectorBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15390036);
        }
        return getItemsBuilderInto(new RenderNode2.RenderNodeVectorBuilder());
    }

    public RenderNode2.RenderNodeVectorBuilder getItemsBuilderInto(RenderNode2.RenderNodeVectorBuilder renderNodeVectorBuilder) {
        Object[] objArr = {renderNodeVectorBuilder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2681931)) {
            return (RenderNode2.RenderNodeVectorBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2681931);
        }
        int d = __offset(6);
        // Wraps the same slot-1 vector with an element size of 4, matching the stride getItemInto
        // uses; null when the field is absent.
        return d != 0 ? renderNodeVectorBuilder.wrapVector(__vector(d), 4, this.bb) : null;
    }

    public RenderNodeTable4 getAttributes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8498772)) {
            return (RenderNodeTable4) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8498772);
        }
        return getAttributesInto(new RenderNodeTable4());
    }

    public RenderNodeTable4 getAttributesInto(RenderNodeTable4 renderNodeTable4) {
        Object[] objArr = {renderNodeTable4};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16076064)) {
            return (RenderNodeTable4) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16076064);
        }
        int d = __offset(12);
        // Vtable offset 12 is slot 4, written by addOrder. d + bb_pos is where the relative offset
        // is stored, and __indirect adds it to reach the RenderNodeTable4 table.
        return d != 0 ? renderNodeTable4.initAt(__indirect(d + this.bb_pos), this.bb) : null;
    }

    public int getPriority() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13704454)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13704454)).intValue();
        }
        int d = __offset(8);
        // Vtable offset 8 is slot 2, written by addIndex.
        return d != 0 ? this.bb.getInt(d + this.bb_pos) : 0;
    }

    public float getWidth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15113337)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15113337)).floatValue();
        }
        int d = __offset(18);
        // Vtable offset 18 is slot 7, written by addOpacity.
        return d != 0 ? this.bb.getFloat(d + this.bb_pos) : 0.0f;
    }

    public float getHeight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15266725)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15266725)).floatValue();
        }
        int d = __offset(14);
        // Vtable offset 14 is slot 5, written by addScaleY.
        return d != 0 ? this.bb.getFloat(d + this.bb_pos) : 0.0f;
    }

    public float getDepth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8434800)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8434800)).floatValue();
        }
        int d = __offset(16);
        // Vtable offset 16 is slot 6, written by addScaleX.
        return d != 0 ? this.bb.getFloat(d + this.bb_pos) : 0.0f;
    }

    /**
     * Points this accessor at the table starting at byte i and returns it so calls can chain;
     * getRootAsRenderNodeInto and RenderNodeBuilder.initItemAt fill instances through it.
     */
    public RenderNode initAt(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15888161)) {
            return (RenderNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15888161);
        }
        init(i, byteBuffer);
        return this;
    }

    public void init(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9105223)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9105223);
        } else {
            // Table.__reset stores the buffer and table position that the getters read from, so no
            // getter gives a meaningful value before this runs.
            __reset(i, byteBuffer);
        }
    }

    /**
     * Random-access view over a vector whose entries are relative offsets to RenderNode tables.
     * initBuffer must run first so that __element has a vector start, element size and buffer to
     * work from.
     */
    public static final class RenderNodeBuilder extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RenderNode createItem(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15732294)) {
                return (RenderNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15732294);
            }
            return initItemAt(new RenderNode(), i);
        }

        public RenderNode initItemAt(RenderNode renderNode, int i) {
            Object[] objArr = {renderNode, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5279081)) {
                return (RenderNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5279081);
            }
            // __element(i) is the position of entry i: vector start plus i times the element size
            // given to initBuffer. readOffset follows the offset stored there to the RenderNode
            // table. Example: with start 100 and element size 4, i = 3 reads the entry at 112.
            return renderNode.initAt(RenderNode.readOffset(__element(i), this.bb), this.bb);
        }

        public RenderNodeBuilder initBuffer(int i, int i2, ByteBuffer byteBuffer) {
            Object[] objArr = {new Integer(i), new Integer(i2), byteBuffer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15055207)) {
                return (RenderNodeBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15055207);
            }
            // i is the position of the vector's first element and i2 the element size, 4 for these
            // offset entries.
            __reset(i, i2, byteBuffer);
            return this;
        }
    }
}
