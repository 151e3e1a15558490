/*
 * Reads and writes a FlatBuffers table held in a little-endian ByteBuffer. Reading starts at
 * getRootAsFrame or initRootAsFrame, which locate the table through the root offset and bind this
 * wrapper via assign, init and Table.__reset. The getters then resolve vtable entries 4, 6, 8 and
 * 10 through __offset relative to bb_pos. Writing uses a caller-owned FlatBufferBuilder:
 * startFrame or createFrame opens a four-slot table, the add methods fill its slots, endFrame
 * closes it, and finish or finishSizePrefixed makes it the root. Both nested vector builders bind
 * wrappers to the buffer they walk, so results share that buffer.
 */
package com.meituan.android.msc.renderer;

import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * FlatBuffers table: an unsigned 32-bit field, two strings and a vector of {@link RenderItem} tables.
 * Every method first offers the call to the Robust hot-patch dispatcher.
 */
public final class RenderFrame extends Table {
    /**
     * Shared by all instances. Each method passes it to PatchProxy.isSupport with its own id, and
     * when isSupport returns true the method returns whatever accessDispatch gives and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Has no return value and no other effect here than the Constants.FLATBUFFERS_2_0_8() call, unless a patch takes it
     * over.
     */
    public static void checkVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2943467)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2943467);
        } else {
            // Calling this empty marker throws NoSuchMethodError if the FlatBuffers runtime lacks
            // it, so a library version mismatch surfaces here rather than as misread buffers.
            Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * Allocates a fresh wrapper on every call; initRootAsFrame with an existing instance avoids
     * that when many buffers are decoded.
     */
    public static RenderFrame getRootAsFrame(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6561300)) {
            return (RenderFrame) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6561300);
        }
        return initRootAsFrame(byteBuffer, new RenderFrame());
    }

    /**
     * Example: with position 16 and the int 12 stored there, the table starts at absolute index
     * 28. The returned object is renderFrame itself, now bound to byteBuffer.
     */
    public static RenderFrame initRootAsFrame(ByteBuffer byteBuffer, RenderFrame renderFrame) {
        Object[] objArr = {byteBuffer, renderFrame};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11787638)) {
            return (RenderFrame) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11787638);
        }
        // Changes the caller's buffer to little-endian in place, the order FlatBuffers stores
        // scalars in; the setting stays after the call returns.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // the root offset is stored at the buffer's current position
        return renderFrame.assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    /**
     * Static pass-through to Table.__indirect so the nested builder can resolve an offset without naming
     * Table.
     */
    public static int readIndirect(int i, ByteBuffer byteBuffer) {
        return Table.__indirect(i, byteBuffer);
    }

    /**
     * Reads vtable entry 8, which is slot 2, since entry = 4 + 2 × slot. __string follows the
     * stored relative offset and decodes the UTF-8 bytes after the string's length prefix.
     */
    public String getTitle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10489448)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10489448);
        }
        // A result of 0 means the field is absent; any other value is added to bb_pos to reach the
        // stored data.
        int offset = __offset(8);
        if (offset != 0) {
            return __string(offset + this.bb_pos);
        }
        return null;
    }

    /**
     * Returns null when slot 2 is absent; otherwise a view onto the string's bytes in bb, element
     * size 1, without the length prefix.
     */
    public ByteBuffer getTitleBytes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 53118)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 53118);
        }
        return __vector_as_bytebuffer(8, 1);
    }

    /**
     * The supplied buffer gets its position and limit set to the string's byte range in bb's
     * coordinates, so it must cover the same bytes as bb; returns null when slot 2 is absent.
     */
    public ByteBuffer getTitleBytesIn(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1308625)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1308625);
        }
        return __vector_in_bytebuffer(byteBuffer, 8, 1);
    }

    /**
     * Reads slot 0 (vtable entry 4). It returns 0 both when the slot is absent and when it stores
     * 0, so callers cannot tell those cases apart.
     */
    public long getSize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11888382)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11888382)).longValue();
        }
        int offset = __offset(4);
        // Example: stored bits 0xFFFFFFFF come back from getInt as -1, and masking the widened
        // long with 4294967295L yields 4294967295 instead of -1.
        if (offset != 0) {
            // stored as an unsigned 32-bit value
            return ((long) this.bb.getInt(offset + this.bb_pos)) & 4294967295L;
        }
        return 0;
    }

    /**
     * Same lookup as getTitle, but on vtable entry 6, which is slot 1; returns null when the slot
     * is absent.
     */
    public String getSubtitle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3263104)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3263104);
        }
        int offset = __offset(6);
        if (offset != 0) {
            return __string(offset + this.bb_pos);
        }
        return null;
    }

    /**
     * Slot 1 counterpart of getTitleBytes: null when absent, else a view onto the string's bytes
     * in bb.
     */
    public ByteBuffer getSubtitleBytes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11857338)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11857338);
        }
        return __vector_as_bytebuffer(6, 1);
    }

    /**
     * Slot 1 counterpart of getTitleBytesIn. The supplied buffer must cover the same bytes as bb.
     */
    public ByteBuffer getSubtitleBytesIn(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13917204)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13917204);
        }
        return __vector_in_bytebuffer(byteBuffer, 6, 1);
    }

    /**
     * Allocates a new RenderItem per call. In loops up to getCount(), passing one reused instance
     * to the two-argument overload avoids that.
     */
    public RenderItem getItem(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10413154)) {
            return (RenderItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10413154);
        }
        return getItem(new RenderItem(), i);
    }

    /**
     * Slot 3 (vtable entry 10) holds a vector of 4-byte relative offsets to RenderItem tables.
     * Example: with vector data at 100 and i = 2, the int at 108 is read; if it is 40, the item is
     * bound at 148. The index is not checked against getCount(), so callers keep 0 <= i <
     * getCount(). Returns null when the slot is absent.
     */
    public RenderItem getItem(RenderItem renderItem, int i) {
        Object[] objArr = {renderItem, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11772270)) {
            return (RenderItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11772270);
        }
        int offset = __offset(10);
        if (offset != 0) {
            return renderItem.assign(__indirect(__vector(offset) + (i * 4)), this.bb);
        }
        return null;
    }

    /**
     * Length of the slot-3 vector, read from the int just before its data. Returns 0 when the slot
     * is absent, so a loop bounded by it never reaches getItem for a missing vector.
     */
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12951650)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12951650)).intValue();
        }
        int offset = __offset(10);
        if (offset != 0) {
            return __vector_len(offset);
        }
        return 0;
    }

    /**
     * Allocates a new RenderItemBuilder each call; getBoundsBuilderIn reuses a caller's instance.
     */
    public RenderItem.RenderItemBuilder getBoundsBuilder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12909475)) {
            return (RenderItem.RenderItemBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12909475);
        }
        return getBoundsBuilderIn(new RenderItem.RenderItemBuilder());
    }

    public RenderItem.RenderItemBuilder getBoundsBuilderIn(RenderItem.RenderItemBuilder renderItemBuilder) {
        Object[] objArr = {renderItemBuilder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2764572)) {
            return (RenderItem.RenderItemBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2764572);
        }
        // Points the builder at the first element of the slot-3 vector, with stride 4 in bb, so
        // its build(i) follows element i's relative offset to a RenderItem. Returns null when the
        // slot is absent.
        int offset = __offset(10);
        if (offset != 0) {
            return renderItemBuilder.addStruct(__vector(offset), 4, this.bb);
        }
        return null;
    }

    /**
     * Returning the same instance after rebinding lets one wrapper be reused for many tables.
     */
    public RenderFrame assign(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {Integer.valueOf(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15669475)) {
            return (RenderFrame) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15669475);
        }
        init(i, byteBuffer);
        return this;
    }

    /**
     * All state changes go through __reset; assign adds nothing beyond returning this.
     */
    public void init(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {Integer.valueOf(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11201742)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11201742);
        } else {
            __reset(i, byteBuffer);
        }
    }

    /**
     * Writes all four slots in one call and returns the new table's offset in the builder. The add
     * calls run from slot 3 down to slot 0; that order only affects byte layout, since the vtable
     * records each slot. An argument equal to 0 is left out unless the builder forces defaults,
     * because each add passes 0 as the default.
     */
    public static int createFrame(FlatBufferBuilder batchIdCollector, long offset, int index, int count, int flags) {
        Object[] objArr = {batchIdCollector, Long.valueOf(offset), Integer.valueOf(index), Integer.valueOf(count), Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7765779)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7765779)).intValue();
        }
        // Must be matched by endFrame on the same builder. The builder rejects nested tables, so
        // the data that offset refers to has to be finished before this call.
        batchIdCollector.startTable(4);
        addFlags(batchIdCollector, flags);
        addCount(batchIdCollector, count);
        addIndex(batchIdCollector, index);
        addOffset(batchIdCollector, offset);
        return endFrame(batchIdCollector);
    }

    /**
     * Opens a four-slot table; follow it with any of the add methods and close it with endFrame.
     * Strings or vectors whose offsets go into slots have to be built before this call.
     */
    public static void startFrame(FlatBufferBuilder batchIdCollector) {
        Object[] objArr = {batchIdCollector};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11085704)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11085704);
        } else {
            batchIdCollector.startTable(4);
        }
    }

    /**
     * Stores slot 0 as a reference to data already written in this builder. The builder converts
     * the absolute offset into one relative to the field's own position.
     */
    public static void addOffset(FlatBufferBuilder batchIdCollector, long offset) {
        Object[] objArr = {batchIdCollector, Long.valueOf(offset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8831797)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8831797);
        } else {
            // The long is narrowed to int, so values above Integer.MAX_VALUE wrap; for example,
            // 2147483648L becomes -2147483648. An offset of 0 equals the default and is not
            // written.
            batchIdCollector.addOffset(0, (int) offset, 0);
        }
    }

    /**
     * Writes to slot 1; 0 is passed to addInt alongside the value.
     */
    public static void addIndex(FlatBufferBuilder batchIdCollector, int i) {
        Object[] objArr = {batchIdCollector, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13508789)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13508789);
        } else {
            // With 0 as the default, a zero value is skipped unless the builder forces defaults,
            // and readers then find the slot absent.
            batchIdCollector.addInt(1, i, 0);
        }
    }

    /**
     * Writes slot 2 under the same zero-default rule as addIndex.
     */
    public static void addCount(FlatBufferBuilder batchIdCollector, int i) {
        Object[] objArr = {batchIdCollector, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16153792)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16153792);
        } else {
            batchIdCollector.addInt(2, i, 0);
        }
    }

    /**
     * Writes slot 3 under the same zero-default rule as addIndex.
     */
    public static void addFlags(FlatBufferBuilder batchIdCollector, int i) {
        Object[] objArr = {batchIdCollector, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10415748)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10415748);
        } else {
            batchIdCollector.addInt(3, i, 0);
        }
    }

    /**
     * Returns the value from endVector once every element has been written.
     */
    public static int createIntVector(FlatBufferBuilder batchIdCollector, int[] iArr) {
        // Builds a vector of 4-byte ints aligned to 4 and returns its offset in the builder. It
        // has to run while no table is open on that builder.
        Object[] objArr = {batchIdCollector, iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 230826)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 230826)).intValue();
        }
        // An empty array still yields a vector, with length 0.
        batchIdCollector.startVector(4, iArr.length, 4);
        // elements are written back to front
        for (int length = iArr.length - 1; length >= 0; length--) {
            // The builder fills its buffer from the end toward the front, so adding [1, 2, 3] as
            // 3, 2, 1 lays them out to read back as 1, 2, 3.
            batchIdCollector.addInt(iArr[length]);
        }
        return batchIdCollector.endVector();
    }

    /**
     * Manual form of createIntVector. After this call, add exactly i ints with addInt in reverse
     * order, then call endVector on the builder to get the offset.
     */
    public static void startIntVector(FlatBufferBuilder batchIdCollector, int i) {
        Object[] objArr = {batchIdCollector, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11718165)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11718165);
        } else {
            batchIdCollector.startVector(4, i, 4);
        }
    }

    /**
     * Closes the table opened by startFrame or createFrame and returns the value from endTable.
     */
    public static int endFrame(FlatBufferBuilder batchIdCollector) {
        Object[] objArr = {batchIdCollector};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8458773)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8458773)).intValue();
        }
        // endTable writes the vtable, possibly reusing an identical earlier one, and returns the
        // table's offset counted from the end of the buffer.
        return batchIdCollector.endTable();
    }

    /**
     * Passes the value from endFrame, or another root, to FlatBufferBuilder.finish.
     */
    public static void finish(FlatBufferBuilder batchIdCollector, int i) {
        Object[] objArr = {batchIdCollector, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6056817)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6056817);
        } else {
            // Afterwards the finished bytes start with the root offset that initRootAsFrame reads
            // at the buffer position.
            batchIdCollector.finish(i);
        }
    }

    /**
     * Like finish, but goes through finishSizePrefixed instead of finish.
     */
    public static void finishSizePrefixed(FlatBufferBuilder batchIdCollector, int i) {
        Object[] objArr = {batchIdCollector, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4157097)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4157097);
        } else {
            // The 4-byte size is placed before the root offset, so a reader has to move past those
            // 4 bytes before getRootAsFrame, which reads the root offset at the current position.
            batchIdCollector.finishSizePrefixed(i);
        }
    }

    /**
     * Builder-side view that binds RenderFrame wrappers to its own bb buffer.
     */
    public static final class RenderFrameBuilder extends com.google.flatbuffers.BaseVector {
        /**
         * Separate from the outer class's field; the nested methods pass this one to PatchProxy.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Allocates per call; buildInto rebinds an existing RenderFrame instead.
         */
        public RenderFrame build(int i) {
            Object[] objArr = {Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15570017)) {
                return (RenderFrame) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15570017);
            }
            return buildInto(new RenderFrame(), i);
        }

        /**
         * Example: after addStruct(200, 4, bb), i = 3 gives __element(3) = 212. If the int at 212
         * is 30, the frame is bound at 242.
         */
        public RenderFrame buildInto(RenderFrame renderFrame, int i) {
            Object[] objArr = {renderFrame, Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9017502)) {
                return (RenderFrame) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9017502);
            }
            // __element(i) is resolved through Table.__indirect against bb, so the returned frame shares
            // bb rather than holding a copy.
            return renderFrame.assign(RenderFrame.readIndirect(__element(i), this.bb), this.bb);
        }

        /**
         * Returns this so calls can be chained; the arguments go to __reset unchanged.
         */
        public RenderFrameBuilder addStruct(int vector, int elementSize, ByteBuffer byteBuffer) {
            Object[] objArr = {Integer.valueOf(vector), Integer.valueOf(elementSize), byteBuffer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1613135)) {
                return (RenderFrameBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1613135);
            }
            // Records the vector start, element stride and buffer that __element and this.bb then
            // use in buildInto. vector is the first element's position, the kind of value
            // getBoundsBuilderIn passes to RenderItemBuilder.addStruct.
            __reset(vector, elementSize, byteBuffer);
            return this;
        }
    }
}
