/*
 * Writes and reads a FlatBuffers table with two slots. The write side opens the table with
 * startItemTable or createItemTable, stores ints in slot 0 and slot 1 through addFirst and
 * addSecond, and closes it with endItemTable; createIntVector and startVector build int vectors.
 * The read side points an instance at a buffer position through getRootAsItemTable or init, then
 * reads vtable entry 4 as a string and entry 6 as a vector of offsets to RenderNode2 tables.
 * ItemTableBuilder walks a vector of offsets to ItemTable entries. Every method offers its call to
 * PatchProxy first and runs its own body only when no redirect takes it.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ItemTable extends Table {
    /**
     * Shared by every method of ItemTable; when null or declined, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void addFirst(FlatBufferBuilder builder, int value) {
        Object[] args = {builder, new Integer(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 541690)) {
            PatchProxy.accessDispatch(args, null, redirect, 541690);
        } else {
            // Slot 0 with default 0: a zero value is left out of the table unless the builder
            // forces defaults.
            builder.addInt(0, value, 0);
        }
    }

    public static void addSecond(FlatBufferBuilder builder, int value) {
        Object[] args = {builder, new Integer(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6724923)) {
            PatchProxy.accessDispatch(args, null, redirect, 6724923);
        } else {
            // Slot 1, default 0; same omission rule as addFirst.
            builder.addInt(1, value, 0);
        }
    }

    public static void assertNotNested() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1298781)) {
            PatchProxy.accessDispatch(args, null, redirect, 1298781);
        } else {
            com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
        }
    }

    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        Object[] args = {builder, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3125811)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 3125811)).intValue();
        }
        // Element size 4 and alignment 4 for ints; data must be non-null since its length is read
        // here.
        builder.startVector(4, data.length, 4);
        // The builder fills its buffer back to front, so adding the last element first leaves
        // data[0] at the lowest address: {7,8,9} is added as 9,8,7 and reads back as 7,8,9. An
        // empty array adds nothing and yields an empty vector.
        for (int length = data.length - 1; length >= 0; length--) {
            builder.addInt(data[length]);
        }
        // Returns the vector's offset, which the caller stores into a table field after this
        // vector is closed.
        return builder.endVector();
    }

    public static int createItemTable(FlatBufferBuilder builder, int first, int second) {
        Object[] args = {builder, new Integer(first), new Integer(second)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11070671)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 11070671)).intValue();
        }
        // Two slots reserved; startTable throws if another table is still open on this builder.
        builder.startTable(2);
        // Each add writes into its own slot index, so adding second before first does not change
        // which slot holds which value.
        addSecond(builder, second);
        addFirst(builder, first);
        return endItemTable(builder);
    }

    public static int endItemTable(FlatBufferBuilder builder) {
        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4114480)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 4114480)).intValue();
        }
        // Returns the finished table's offset, counted from the end of the builder's buffer.
        return builder.endTable();
    }

    public static ItemTable getRootAsItemTable(ByteBuffer byteBuffer) {
        Object[] args = {byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6822828)) {
            return (ItemTable) PatchProxy.accessDispatch(args, null, redirect, 6822828);
        }
        return initRootAsItemTable(byteBuffer, new ItemTable());
    }

    public static ItemTable initRootAsItemTable(ByteBuffer byteBuffer, ItemTable itemTable) {
        Object[] args = {byteBuffer, itemTable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11744877)) {
            return (ItemTable) PatchProxy.accessDispatch(args, null, redirect, 11744877);
        }
        // Sets little-endian order on the caller's buffer itself, which stays in effect for its
        // later reads.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Root offset is relative to the position: position 0 holding 16 puts the table at 16.
        return itemTable.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public static void startItemTable(FlatBufferBuilder builder) {
        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10416874)) {
            PatchProxy.accessDispatch(args, null, redirect, 10416874);
        } else {
            // Same two-slot start as createItemTable, for callers that add fields one by one and
            // then call endItemTable.
            builder.startTable(2);
        }
    }

    public static void startVector(FlatBufferBuilder builder, int count) {
        Object[] args = {builder, new Integer(count)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14512929)) {
            PatchProxy.accessDispatch(args, null, redirect, 14512929);
        } else {
            // Opens an int vector of count elements; the caller adds count ints last to first and
            // then calls endVector on the builder.
            builder.startVector(4, count, 4);
        }
    }

    public ByteBuffer getNameAsByteBuffer() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7957418)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, redirect, 7957418);
        }
        // Returns a view over the bytes at vtable entry 4 with element size 1, or null when the
        // field is absent.
        return __vector_as_bytebuffer(4, 1);
    }

    public ByteBuffer getNameInByteBuffer(ByteBuffer byteBuffer) {
        Object[] args = {byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15399897)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, redirect, 15399897);
        }
        // Same bytes as getNameAsByteBuffer, placed in the buffer passed in instead of a new view.
        return __vector_in_bytebuffer(byteBuffer, 4, 1);
    }

    public RenderNode2 getItem(int index) {
        Object[] args = {new Integer(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14105728)) {
            return (RenderNode2) PatchProxy.accessDispatch(args, this, redirect, 14105728);
        }
        // Allocates a RenderNode2 per call; getItemInto lets a loop reuse one.
        return getItemInto(new RenderNode2(), index);
    }

    public RenderNode2 getItemInto(RenderNode2 renderNode2, int index) {
        Object[] args = {renderNode2, new Integer(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7920096)) {
            return (RenderNode2) PatchProxy.accessDispatch(args, this, redirect, 7920096);
        }
        // Entry 6 holds the vector; 0 means it was never written, so null is returned.
        int fieldOffset = __offset(6);
        if (fieldOffset != 0) {
            // __vector gives the first element's position; each element is a 4-byte offset, so
            // index 3 reads start + 12, and __indirect follows it to the RenderNode2 table passed
            // to initAt with the buffer.
            return renderNode2.initAt(__indirect(__vector(fieldOffset) + (index * 4)), this.bb);
        }
        return null;
    }

    public String getName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 455243)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 455243);
        }
        int fieldOffset = __offset(4);
        if (fieldOffset != 0) {
            // The field holds an offset to a length-prefixed UTF-8 string, decoded into a new
            // String on every call.
            return __string(fieldOffset + this.bb_pos);
        }
        return null;
    }

    public int getCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7644159)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 7644159)).intValue();
        }
        int fieldOffset = __offset(6);
        if (fieldOffset != 0) {
            // Length comes from the int just before the vector data; an absent field counts as 0
            // elements.
            return __vector_len(fieldOffset);
        }
        return 0;
    }

    public RenderNode2.RenderNodeVectorBuilder getChildBuilder() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4512369)) {
            return (RenderNode2.RenderNodeVectorBuilder) PatchProxy.accessDispatch(args, this, redirect, 4512369);
        }
        // Allocates a new vector view per call; getChildBuilderInto reuses one.
        return getChildBuilderInto(new RenderNode2.RenderNodeVectorBuilder());
    }

    public RenderNode2.RenderNodeVectorBuilder getChildBuilderInto(RenderNode2.RenderNodeVectorBuilder renderNodeVectorBuilder) {
        Object[] args = {renderNodeVectorBuilder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8761933)) {
            return (RenderNode2.RenderNodeVectorBuilder) PatchProxy.accessDispatch(args, this, redirect, 8761933);
        }
        int fieldOffset = __offset(6);
        if (fieldOffset != 0) {
            // Hands the vector start, 4-byte element size and buffer to wrapVector; null when
            // entry 6 is absent.
            return renderNodeVectorBuilder.wrapVector(__vector(fieldOffset), 4, this.bb);
        }
        return null;
    }

    public ItemTable init(int position, ByteBuffer byteBuffer) {
        Object[] args = {new Integer(position), byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5234576)) {
            return (ItemTable) PatchProxy.accessDispatch(args, this, redirect, 5234576);
        }
        // Returns this so getRootAsItemTable and getElementInto can construct and initialise in
        // one expression.
        initBuffer(position, byteBuffer);
        return this;
    }

    public void initBuffer(int position, ByteBuffer byteBuffer) {
        Object[] args = {new Integer(position), byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7353771)) {
            PatchProxy.accessDispatch(args, this, redirect, 7353771);
        } else {
            // Records the table position and locates its vtable through the signed offset stored
            // there.
            __reset(position, byteBuffer);
        }
    }

    /**
     * A read-side view over a vector of offsets to ItemTable entries; initBuilder must run before
     * getElement.
     */
    public static final class ItemTableBuilder extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ItemTable getElement(int index) {
            Object[] args = {new Integer(index)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 8263846)) {
                return (ItemTable) PatchProxy.accessDispatch(args, this, redirect, 8263846);
            }
            return getElementInto(new ItemTable(), index);
        }

        public ItemTable getElementInto(ItemTable itemTable, int index) {
            Object[] args = {itemTable, new Integer(index)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 5497023)) {
                return (ItemTable) PatchProxy.accessDispatch(args, this, redirect, 5497023);
            }
            // __element is vector start plus index times element size; the offset stored there
            // leads to the table.
            return itemTable.init(ItemTable.indirect(__element(index), this.bb), this.bb);
        }

        public ItemTableBuilder initBuilder(int vector, int elementSize, ByteBuffer byteBuffer) {
            Object[] args = {new Integer(vector), new Integer(elementSize), byteBuffer};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 14832370)) {
                return (ItemTableBuilder) PatchProxy.accessDispatch(args, this, redirect, 14832370);
            }
            // Takes the vector length from the int just before the vector start; a null buffer
            // leaves everything 0.
            __reset(vector, elementSize, byteBuffer);
            return this;
        }
    }

    // Follows the relative offset stored at the given position.
    public static int indirect(int offset, ByteBuffer byteBuffer) {
        // e.g. offset 32 holding 24 gives 56.
        return Table.__indirect(offset, byteBuffer);
    }
}
