/*
 * Gives typed read access to a frame record held in a ByteBuffer, plus static helpers that write
 * frame records through an i collector. Reading starts at getRootAsFrame or initRootAsFrame, which
 * find the record from the offset stored at the buffer's position and bind this object through
 * assign and init. The getters then look up keys 4, 6, 8 and 10, and the string, item and count
 * getters return null or 0 when a key is absent. Item entries come back as RenderItem views bound
 * to the same buffer. Writing goes through createFrame, or through startFrame, the add methods and
 * endFrame, followed by finish or finishSizePrefixed. The nested builder turns an int handle back
 * into a RenderFrame view.
 */
package com.meituan.android.msc.renderer;

import com.google.flatbuffers.g;
import com.google.flatbuffers.i;
import com.google.flatbuffers.t;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * FlatBuffers table: an unsigned 32-bit field, two strings and a vector of {@link RenderItem} tables.
 * Every method first offers the call to the Robust hot-patch dispatcher.
 */
public final class RenderFrame extends t {
    /**
     * Shared by all instances. Each method copies it into a local before calling PatchProxy, so
     * isSupport and accessDispatch in one call see the same reference even if the field is
     * replaced in between.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static and returns nothing. Without a patch it only calls g.a(), so it reads no frame data
     * and needs no bound buffer.
     */
    public static void checkVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2943467)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2943467);
        } else {
            g.a();
        }
    }

    /**
     * Allocates a fresh RenderFrame on every call. To rebind an existing object to a new buffer
     * instead, call initRootAsFrame directly.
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
     * The stored offset is relative to the buffer's position, not to zero. For example, with
     * position 16 and the int 12 stored there, the frame is bound at 28.
     */
    public static RenderFrame initRootAsFrame(ByteBuffer byteBuffer, RenderFrame renderFrame) {
        Object[] objArr = {byteBuffer, renderFrame};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11787638)) {
            return (RenderFrame) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11787638);
        }
        // Switches the caller's own buffer to little-endian in place. The new order stays on that
        // buffer after this returns and applies to every later read through it.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // the root offset is stored at the buffer's current position
        return renderFrame.assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    /**
     * Unlike the other methods, it has no dispatcher check and simply returns t.c(i, byteBuffer).
     * RenderFrameBuilder.buildInto uses it to turn a builder handle into a position.
     */
    public static int readIndirect(int i, ByteBuffer byteBuffer) {
        return t.c(i, byteBuffer);
    }

    public String getTitle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10489448)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10489448);
        }
        // Key 8 holds the title. A zero lookup result means the field is absent, and null is
        // returned rather than an empty string.
        int offset = d(8);
        if (offset != 0) {
            // The string is read at the found offset plus a_4, the same base that getSubtitle and
            // getSize add.
            return h(offset + this.a_4);
        }
        return null;
    }

    /**
     * Shares key 8 with getTitle, so both address the same field. There is no zero check here; the
     * result is whatever m gives.
     */
    public ByteBuffer getTitleBytes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 53118)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 53118);
        }
        return m(8, 1);
    }

    /**
     * Same field as getTitleBytes, but the caller's buffer is handed to n instead of m producing
     * one.
     */
    public ByteBuffer getTitleBytesIn(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1308625)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1308625);
        }
        return n(byteBuffer, 8, 1);
    }

    public long getSize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11888382)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11888382)).longValue();
        }
        // Key 4 holds the size. When the field is absent the result is 0, which cannot be told
        // apart from a stored zero.
        int offset = d(4);
        if (offset != 0) {
            // stored as an unsigned 32-bit value
            return ((long) this.b_3.getInt(offset + this.a_4)) & 4294967295L;
        }
        return 0;
    }

    public String getSubtitle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3263104)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3263104);
        }
        // Key 6 holds the subtitle. As in getTitle, null is returned when the field is absent.
        int offset = d(6);
        if (offset != 0) {
            return h(offset + this.a_4);
        }
        return null;
    }

    /**
     * Uses key 6, the same field getSubtitle reads.
     */
    public ByteBuffer getSubtitleBytes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11857338)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11857338);
        }
        return m(6, 1);
    }

    /**
     * Same field as getSubtitleBytes, filling the caller's buffer through n.
     */
    public ByteBuffer getSubtitleBytesIn(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13917204)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13917204);
        }
        return n(byteBuffer, 6, 1);
    }

    /**
     * Allocates a new RenderItem on every call. In a loop over getCount() entries, the
     * two-argument form can rebind a single object instead.
     */
    public RenderItem getItem(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10413154)) {
            return (RenderItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10413154);
        }
        return getItem(new RenderItem(), i);
    }

    public RenderItem getItem(RenderItem renderItem, int i) {
        Object[] objArr = {renderItem, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11772270)) {
            return (RenderItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11772270);
        }
        // Key 10 is the item field, shared with getCount and getBoundsBuilderIn. If it is absent,
        // the result is null for any index.
        int offset = d(10);
        if (offset != 0) {
            // Each entry takes 4 bytes, so entry i starts i*4 bytes past l(offset); for i = 3 that
            // is 12. The index is not compared with getCount(), so callers must keep 0 <= i <
            // getCount(). The item is bound to this frame's b_3, so it reads the same buffer.
            return renderItem.assign(b(l(offset) + (i * 4)), this.b_3);
        }
        return null;
    }

    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12951650)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12951650)).intValue();
        }
        int offset = d(10);
        if (offset != 0) {
            // Returns 0 when key 10 is absent. A loop from 0 to getCount() then runs zero times
            // and never reaches getItem's null case.
            return o(offset);
        }
        return 0;
    }

    /**
     * Allocates a new RenderItemBuilder on every call. getBoundsBuilderIn fills one supplied by
     * the caller instead.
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
        int offset = d(10);
        if (offset != 0) {
            // Passes the position from l(offset), 4 as the element size (the same 4-byte stride
            // getItem uses) and this frame's b_3. Returns null when key 10 is absent.
            return renderItemBuilder.addStruct(l(offset), 4, this.b_3);
        }
        return null;
    }

    /**
     * Returns this so a new frame can be bound and returned in one expression, as initRootAsFrame
     * and buildInto do.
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
     * assign calls init rather than g directly, so a patch on init alone also changes what assign
     * does.
     */
    public void init(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {Integer.valueOf(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11201742)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11201742);
        } else {
            g(i, byteBuffer);
        }
    }

    /**
     * Writes all four fields in one step: the same h0(4) call startFrame makes, then the add
     * methods from field 3 down to field 0, then endFrame's result is returned. The 4 matches the
     * four field numbers 0 to 3 that the add methods use.
     */
    public static int createFrame(i batchIdCollector, long offset, int index, int count, int flags) {
        Object[] objArr = {batchIdCollector, Long.valueOf(offset), Integer.valueOf(index), Integer.valueOf(count), Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7765779)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7765779)).intValue();
        }
        batchIdCollector.h0(4);
        addFlags(batchIdCollector, flags);
        addCount(batchIdCollector, count);
        addIndex(batchIdCollector, index);
        addOffset(batchIdCollector, offset);
        return endFrame(batchIdCollector);
    }

    public static void startFrame(i batchIdCollector) {
        Object[] objArr = {batchIdCollector};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11085704)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11085704);
        } else {
            batchIdCollector.h0(4);
        }
    }

    /**
     * Field 0 is written through k, while fields 1 to 3 go through o.
     */
    public static void addOffset(i batchIdCollector, long offset) {
        Object[] objArr = {batchIdCollector, Long.valueOf(offset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8831797)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8831797);
        } else {
            // The long is narrowed to int and keeps only its low 32 bits. For example, 4294967295L
            // is written as -1 and 2147483648L as -2147483648.
            batchIdCollector.k(0, (int) offset, 0);
        }
    }

    /**
     * Field 1. createFrame calls this after addCount and before addOffset.
     */
    public static void addIndex(i batchIdCollector, int i) {
        Object[] objArr = {batchIdCollector, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13508789)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13508789);
        } else {
            batchIdCollector.o(1, i, 0);
        }
    }

    /**
     * Field 2. createFrame calls this between addFlags and addIndex.
     */
    public static void addCount(i batchIdCollector, int i) {
        Object[] objArr = {batchIdCollector, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16153792)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16153792);
        } else {
            batchIdCollector.o(2, i, 0);
        }
    }

    /**
     * Field 3, the first field createFrame writes after h0(4).
     */
    public static void addFlags(i batchIdCollector, int i) {
        Object[] objArr = {batchIdCollector, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10415748)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10415748);
        } else {
            batchIdCollector.o(3, i, 0);
        }
    }

    /**
     * An empty array still makes the i0 and F calls, with 0 as the length, and the loop is
     * skipped. For {7, 8, 9} the writes run n(9), n(8), n(7).
     */
    public static int createIntVector(i batchIdCollector, int[] iArr) {
        Object[] objArr = {batchIdCollector, iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 230826)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 230826)).intValue();
        }
        batchIdCollector.i0(4, iArr.length, 4);
        // elements are written back to front
        for (int length = iArr.length - 1; length >= 0; length--) {
            batchIdCollector.n(iArr[length]);
        }
        // Whatever F() returns is handed back unchanged as this method's result.
        return batchIdCollector.F();
    }

    /**
     * Makes the same i0(4, count, 4) call that opens createIntVector. The element writes and the
     * closing call are not done here.
     */
    public static void startIntVector(i batchIdCollector, int i) {
        Object[] objArr = {batchIdCollector, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11718165)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11718165);
        } else {
            batchIdCollector.i0(4, i, 4);
        }
    }

    /**
     * Returns E()'s result unchanged; createFrame returns this same value.
     */
    public static int endFrame(i batchIdCollector) {
        Object[] objArr = {batchIdCollector};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8458773)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8458773)).intValue();
        }
        return batchIdCollector.E();
    }

    /**
     * Passes the handle i on to G. finishSizePrefixed differs only in calling K.
     */
    public static void finish(i batchIdCollector, int i) {
        Object[] objArr = {batchIdCollector, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6056817)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6056817);
        } else {
            batchIdCollector.G(i);
        }
    }

    public static void finishSizePrefixed(i batchIdCollector, int i) {
        Object[] objArr = {batchIdCollector, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4157097)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4157097);
        } else {
            batchIdCollector.K(i);
        }
    }

    /**
     * build and buildInto turn an int handle into a RenderFrame view over d_3. addStruct forwards
     * to b and returns this so calls can be chained.
     */
    public static final class RenderFrameBuilder extends com.google.flatbuffers.b {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RenderFrame build(int i) {
            Object[] objArr = {Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15570017)) {
                return (RenderFrame) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15570017);
            }
            // Allocates a new RenderFrame on every call; buildInto rebinds an existing one.
            return buildInto(new RenderFrame(), i);
        }

        public RenderFrame buildInto(RenderFrame renderFrame, int i) {
            Object[] objArr = {renderFrame, Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9017502)) {
                return (RenderFrame) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9017502);
            }
            // a(i) gives a value that readIndirect resolves against d_3. The frame is then bound
            // to d_3 itself, so it shares that buffer rather than holding a copy.
            return renderFrame.assign(RenderFrame.readIndirect(a(i), this.d_3), this.d_3);
        }

        public RenderFrameBuilder addStruct(int vector, int elementSize, ByteBuffer byteBuffer) {
            Object[] objArr = {Integer.valueOf(vector), Integer.valueOf(elementSize), byteBuffer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1613135)) {
                return (RenderFrameBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1613135);
            }
            // Returning this lets addStruct be chained, as RenderFrame.getBoundsBuilderIn does
            // with the matching RenderItem builder.
            b(vector, elementSize, byteBuffer);
            return this;
        }
    }
}
