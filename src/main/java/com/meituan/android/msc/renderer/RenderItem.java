/*
 * Reads and writes a two-slot FlatBuffers table in a little-endian ByteBuffer, following the same
 * pattern as RenderFrame. initRootAsItem, or RenderFrame.getItem, binds a wrapper to a table
 * position through assign, init and Table.__reset. getName and getLabel then resolve slots 0 and 1
 * relative to bb_pos. Writing opens a two-slot table on a caller's FlatBufferBuilder with
 * startItem or createItem, fills it with addValue and addWeight, and closes it with endItem.
 * RenderItemBuilder, reached from RenderFrame.getBoundsBuilderIn, maps an index in a vector of
 * offsets to a RenderItem bound to that vector's buffer.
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
 * FlatBuffers table with two string fields.
 * Every method first offers the call to the Robust hot-patch dispatcher.
 */
public final class RenderItem extends Table {
    /**
     * Each method passes this shared field to PatchProxy.isSupport. When that returns true, the
     * method returns accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void checkVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6224035)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6224035);
        } else {
            // Throws NoSuchMethodError if the FlatBuffers runtime lacks this version marker, just
            // as RenderFrame.checkVersion does.
            Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * Allocates a fresh wrapper per call; initRootAsItem accepts an existing one.
     */
    public static RenderItem getRootAsItem(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1581070)) {
            return (RenderItem) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1581070);
        }
        return initRootAsItem(byteBuffer, new RenderItem());
    }

    /**
     * Example: with position 0 holding the int 8, the item is bound at index 8. The caller's
     * buffer remains little-endian afterwards.
     */
    public static RenderItem initRootAsItem(ByteBuffer byteBuffer, RenderItem renderItem) {
        Object[] objArr = {byteBuffer, renderItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7912994)) {
            return (RenderItem) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7912994);
        }
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // the root offset is stored at the buffer's current position
        return renderItem.assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    /**
     * Returns i plus the int stored at i; for example, i = 60 holding 20 gives 80.
     * RenderItemBuilder uses it to go from a vector element to its table.
     */
    public static int readIndirect(int i, ByteBuffer byteBuffer) {
        return Table.__indirect(i, byteBuffer);
    }

    /**
     * Returns null when slot 4 is absent; a present but empty string is a separate case handled by
     * __string.
     */
    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9959133)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9959133);
        }
        // A result of 0 marks the field as absent; otherwise it is added to bb_pos to reach the data.
        int offset = __offset(4);
        if (offset != 0) {
            return __string(offset + this.bb_pos);
        }
        return null;
    }

    /**
     * Returns null when slot 0 is absent; otherwise a view onto the name's bytes in bb, without
     * the length prefix.
     */
    public ByteBuffer getNameBytes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9610822)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9610822);
        }
        return __vector_as_bytebuffer(4, 1);
    }

    /**
     * The supplied buffer has its position and limit set to the name's byte range in bb's
     * coordinates, so it has to cover the same bytes as bb.
     */
    public ByteBuffer getNameBytesIn(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15928952)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15928952);
        }
        return __vector_in_bytebuffer(byteBuffer, 4, 1);
    }

    /**
     * Reads slot 1 (vtable entry 6, i.e. 4 + 2 × 1) the same way getName reads slot 0; returns
     * null when absent.
     */
    public String getLabel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7065863)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7065863);
        }
        int offset = __offset(6);
        if (offset != 0) {
            return __string(offset + this.bb_pos);
        }
        return null;
    }

    /**
     * Slot 1 counterpart of getNameBytes: null when absent, else a view onto the label's bytes.
     */
    public ByteBuffer getLabelBytes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9910462)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9910462);
        }
        return __vector_as_bytebuffer(6, 1);
    }

    /**
     * Slot 1 counterpart of getNameBytesIn; the supplied buffer must cover the same bytes as bb.
     */
    public ByteBuffer getLabelBytesIn(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2383223)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2383223);
        }
        return __vector_in_bytebuffer(byteBuffer, 6, 1);
    }

    /**
     * Returning this lets RenderFrame.getItem rebind one caller-supplied instance for each element
     * it reads.
     */
    public RenderItem assign(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {Integer.valueOf(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12247013)) {
            return (RenderItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12247013);
        }
        init(i, byteBuffer);
        return this;
    }

    public void init(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {Integer.valueOf(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12879148)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12879148);
        } else {
            __reset(i, byteBuffer);
        }
    }

    /**
     * Writes both slots in one call and returns the table offset. weight goes in before value,
     * which only affects layout, and a zero argument is left out because each add uses 0 as its
     * default.
     */
    public static int createItem(FlatBufferBuilder batchIdCollector, int value, int weight) {
        Object[] objArr = {batchIdCollector, Integer.valueOf(value), Integer.valueOf(weight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3027912)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3027912)).intValue();
        }
        // The builder rejects opening a table while another is open, so this cannot run between
        // RenderFrame.startFrame and endFrame on the same builder.
        batchIdCollector.startTable(2);
        addWeight(batchIdCollector, weight);
        addValue(batchIdCollector, value);
        return endItem(batchIdCollector);
    }

    /**
     * Follow this with addValue and/or addWeight, then endItem, whose result is the offset a
     * parent vector of items would hold.
     */
    public static void startItem(FlatBufferBuilder batchIdCollector) {
        Object[] objArr = {batchIdCollector};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14747231)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14747231);
        } else {
            batchIdCollector.startTable(2);
        }
    }

    /**
     * Writes to slot 0; 0 is passed to addInt alongside the value.
     */
    public static void addValue(FlatBufferBuilder batchIdCollector, int i) {
        Object[] objArr = {batchIdCollector, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7359143)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7359143);
        } else {
            // A zero value is not stored unless the builder forces defaults, and the slot then
            // reads as absent.
            batchIdCollector.addInt(0, i, 0);
        }
    }

    /**
     * Writes slot 1 under the same zero-default rule as addValue.
     */
    public static void addWeight(FlatBufferBuilder batchIdCollector, int i) {
        Object[] objArr = {batchIdCollector, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8108445)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8108445);
        } else {
            batchIdCollector.addInt(1, i, 0);
        }
    }

    /**
     * Must follow startItem or startTable(2) on the same instance, since it closes the table they opened.
     */
    public static int endItem(FlatBufferBuilder batchIdCollector) {
        Object[] objArr = {batchIdCollector};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6492209)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6492209)).intValue();
        }
        // Returns the table's offset counted from the end of the builder's buffer, the value a
        // parent vector or finish takes.
        return batchIdCollector.endTable();
    }

    /**
     * Builder-side view that binds RenderItem wrappers to its bb buffer.
     */
    public static final class RenderItemBuilder extends com.google.flatbuffers.BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Allocates per call; buildInto rebinds an existing RenderItem instead.
         */
        public RenderItem build(int i) {
            Object[] objArr = {Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15149573)) {
                return (RenderItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15149573);
            }
            return buildInto(new RenderItem(), i);
        }

        /**
         * Example: with vector start 100 and stride 4, i = 2 gives __element(2) = 108. If the int
         * there is 40, the item is bound at 148.
         */
        public RenderItem buildInto(RenderItem renderItem, int i) {
            Object[] objArr = {renderItem, Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10815139)) {
                return (RenderItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10815139);
            }
            // The result shares bb, so later writes to that buffer are visible through it.
            return renderItem.assign(RenderItem.readIndirect(__element(i), this.bb), this.bb);
        }

        public RenderItemBuilder addStruct(int vector, int elementSize, ByteBuffer byteBuffer) {
            Object[] objArr = {Integer.valueOf(vector), Integer.valueOf(elementSize), byteBuffer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12350775)) {
                return (RenderItemBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12350775);
            }
            // Records the vector start, stride and buffer used by __element and this.bb.
            // getBoundsBuilderIn passes the first element's position from __vector with stride 4.
            __reset(vector, elementSize, byteBuffer);
            return this;
        }
    }
}
