/*
 * Reads and writes a FlatBuffers table whose one slot (slot 0, vtable offset 4) holds an offset to
 * a vector of 32-bit ints. Writers build the vector first with createIndicesVector, or with
 * startIndicesVector, reverse addInt calls and endVector. They then pass its offset to
 * createRenderIndexBatch, or to startRenderIndexBatch, addCount and endRenderIndexBatch, because
 * the builder cannot start a table while a vector is open. Readers start from
 * getRootAsRenderIndexBatch or from a RenderIndexBatchBuilder element, which position the instance
 * through assign, init and __reset. Every accessor then resolves slot 0 against that position.
 * Each method except indirect first offers its call to PatchProxy.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.IntVector;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RenderIndexBatch extends Table {
    /**
     * Passed to PatchProxy.isSupport with each method's arguments and a per-method constant; when
     * isSupport returns true, accessDispatch supplies the result and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Points the caller's buffer at the indices vector's bytes (slot 0, 4-byte elements) so one
     * buffer can be reused instead of allocating a view each time; the result is null when slot 0
     * is absent.
     */
    public ByteBuffer getIndicesInByteBuffer(ByteBuffer byteBuffer) {
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        return PatchProxy.isSupport(new Object[]{byteBuffer}, this, changeQuickRedirect, 15789609) ? (ByteBuffer) PatchProxy.accessDispatch(new Object[]{byteBuffer}, this, changeQuickRedirect, 15789609) : __vector_in_bytebuffer(byteBuffer, 4, 4);
    }

    /**
     * Moves this instance to absolute table position i in byteBuffer and returns it, so one object
     * can be reused across many tables; the reset itself happens in init.
     */
    public RenderIndexBatch assign(int i, ByteBuffer byteBuffer) {
        Object[] args = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1264697)) {
            return (RenderIndexBatch) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1264697);
        }
        init(i, byteBuffer);
        return this;
    }

    /**
     * Builds a complete one-slot table and returns its offset. i is written to slot 0 through
     * addOffset, so it is taken as an offset this builder returned earlier, such as the result of
     * createIndicesVector. An i of 0 equals the default and is not stored, so getCount then
     * reports 0 and getBounds returns null.
     */
    public static int createRenderIndexBatch(FlatBufferBuilder builder, int i) {
        Object[] args = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8887364)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8887364)).intValue();
        }
        // Fails if another table or vector is still open, because the builder does not allow
        // nesting, so the indices vector has to be finished before this call.
        builder.startTable(1);
        addCount(builder, i);
        return endRenderIndexBatch(builder);
    }

    /**
     * Writes values as a vector of 4-byte, 4-aligned ints and returns the vector's offset for
     * createRenderIndexBatch. Adding from the last index down means [7, 8, 9] is pushed as 9, 8, 7
     * and reads back as 7, 8, 9. An empty array gives a zero-length vector.
     */
    public static int createIndicesVector(FlatBufferBuilder builder, int[] values) {
        Object[] args = {builder, values};
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13656017)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13656017)).intValue();
        }
        // vectors are built back to front
        builder.startVector(4, values.length, 4);
        for (int i = values.length - 1; i >= 0; i--) {
            builder.addInt(values[i]);
        }
        return builder.endVector();
    }

    /**
     * Closes the table opened by startRenderIndexBatch or createRenderIndexBatch, writes its
     * vtable, and returns the table's offset for use as a root or as an element of another vector.
     */
    public static int endRenderIndexBatch(FlatBufferBuilder builder) {
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        return PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 12024037) ? ((Integer) PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 12024037)).intValue() : builder.endTable();
    }

    /**
     * Allocates a new wrapper on each call; initRootAs with an existing instance avoids that
     * allocation.
     */
    public static RenderIndexBatch getRootAsRenderIndexBatch(ByteBuffer byteBuffer) {
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        return PatchProxy.isSupport(new Object[]{byteBuffer}, null, changeQuickRedirect, 14882467) ? (RenderIndexBatch) PatchProxy.accessDispatch(new Object[]{byteBuffer}, null, changeQuickRedirect, 14882467) : initRootAs(byteBuffer, new RenderIndexBatch());
    }

    public static RenderIndexBatch initRootAs(ByteBuffer byteBuffer, RenderIndexBatch renderIndexBatch) {
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{byteBuffer, renderIndexBatch}, null, changeQuickRedirect, 13801101)) {
            return (RenderIndexBatch) PatchProxy.accessDispatch(new Object[]{byteBuffer, renderIndexBatch}, null, changeQuickRedirect, 13801101);
        }
        // the root table offset is stored at the buffer's current position
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The little-endian setting must come before this read, or a big-endian buffer would
        // misread the offset; it stays set on the caller's buffer. The stored offset is relative
        // to position, so position 16 holding 12 places the table at 28.
        return renderIndexBatch.assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    /**
     * Manual alternative to createRenderIndexBatch: call this, then addCount, then
     * endRenderIndexBatch, with no other table or vector opened in between.
     */
    public static void startRenderIndexBatch(FlatBufferBuilder builder) {
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 13169758)) {
            PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 13169758);
        } else {
            builder.startTable(1);
        }
    }

    /**
     * Opens a vector for i ints. The caller then adds exactly i values with builder.addInt, from
     * last to first, and closes it with builder.endVector, whose result goes to addCount.
     */
    public static void startIndicesVector(FlatBufferBuilder builder, int i) {
        Object[] args = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4815241)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4815241);
        } else {
            builder.startVector(4, i, 4);
        }
    }

    /**
     * Calls the library's version marker method, so running against a FlatBuffers runtime that
     * lacks it fails at this call.
     */
    public static void validateVersion() {
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2275157)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2275157);
        } else {
            Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * Reads the relative offset stored at absolute position i and returns i plus that offset, the
     * absolute position it points to; RenderIndexBatchBuilder uses this to turn a vector element
     * into a table position.
     */
    public static int indirect(int i, ByteBuffer byteBuffer) {
        return Table.__indirect(i, byteBuffer);
    }

    /**
     * Stores i in slot 0 as an offset reference, or skips it when i equals the default 0; it
     * belongs between startRenderIndexBatch and endRenderIndexBatch.
     */
    public static void addCount(FlatBufferBuilder builder, int i) {
        Object[] args = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6072544)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6072544);
        } else {
            builder.addOffset(0, i, 0);
        }
    }

    public int getIndices(int i) {
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 15122445)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 15122445)).intValue();
        }
        // Returns 0 when slot 0 is absent. Otherwise __vector skips the length prefix, so i = 3
        // reads the four bytes starting 12 past the data start. i is not checked against
        // getCount(), so callers keep it within 0 to getCount() - 1.
        int d = __offset(4);
        if (d != 0) {
            return this.bb.getInt(__vector(d) + (i * 4));
        }
        return 0;
    }

    public ByteBuffer getIndicesAsByteBuffer() {
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        // Gives a ByteBuffer view over just the vector's raw bytes, or null when slot 0 is absent;
        // the elements are little-endian 4-byte ints.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10186082) ? (ByteBuffer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10186082) : __vector_as_bytebuffer(4, 4);
    }

    public int getCount() {
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3516681)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3516681)).intValue();
        }
        // Reads the length prefix of the same slot-0 vector; the result is 0 both when the slot is
        // absent and when the vector is empty.
        int d = __offset(4);
        if (d != 0) {
            return __vector_len(d);
        }
        return 0;
    }

    public IntVector getBounds() {
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        // Allocates a new IntVector on each call; passing one to getBounds(IntVector) reuses it.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6124483) ? (IntVector) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6124483) : getBounds(new IntVector());
    }

    public IntVector getBounds(IntVector vector) {
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{vector}, this, changeQuickRedirect, 10039969)) {
            return (IntVector) PatchProxy.accessDispatch(new Object[]{vector}, this, changeQuickRedirect, 10039969);
        }
        // Rebinds the given IntVector over the slot-0 vector data and returns it; when the slot is
        // absent it returns null and leaves the argument untouched.
        int d = __offset(4);
        if (d != 0) {
            return vector.__assign(__vector(d), this.bb);
        }
        return null;
    }

    /**
     * __reset records the table position and buffer that every accessor reads from; assign, and
     * through it initRootAs, reach this method.
     */
    public void init(int i, ByteBuffer byteBuffer) {
        Object[] args = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect = RenderIndexBatch.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6896708)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6896708);
        } else {
            __reset(i, byteBuffer);
        }
    }

    /**
     * Reads a vector whose elements are offsets to RenderIndexBatch tables; wrap must be called
     * before any element is accessed.
     */
    public static final class RenderIndexBatchBuilder extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * vector is the absolute start of the element data and elementSize the stride, 4 for
         * offset vectors; returns this for chaining.
         */
        public RenderIndexBatchBuilder wrap(int vector, int elementSize, ByteBuffer byteBuffer) {
            Object[] args = {new Integer(vector), new Integer(elementSize), byteBuffer};
            ChangeQuickRedirect changeQuickRedirect = RenderIndexBatchBuilder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15330690)) {
                return (RenderIndexBatchBuilder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15330690);
            }
            __reset(vector, elementSize, byteBuffer);
            return this;
        }

        /**
         * Allocates a new RenderIndexBatch on each call; assignBatch reuses one.
         */
        public RenderIndexBatch getBatch(int i) {
            Object[] args = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect = RenderIndexBatchBuilder.changeQuickRedirect;
            return PatchProxy.isSupport(args, this, changeQuickRedirect, 2784642) ? (RenderIndexBatch) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2784642) : assignBatch(new RenderIndexBatch(), i);
        }

        public RenderIndexBatch assignBatch(RenderIndexBatch renderIndexBatch, int i) {
            Object[] args = {renderIndexBatch, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect = RenderIndexBatchBuilder.changeQuickRedirect;
            // __element(i) is vector start + i * elementSize, and indirect adds the offset stored
            // there. With the vector at 100, element 2 sits at 108, and if it holds 40 the table
            // is at 148.
            return PatchProxy.isSupport(args, this, changeQuickRedirect, 2346170) ? (RenderIndexBatch) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2346170) : renderIndexBatch.assign(RenderIndexBatch.indirect(__element(i), this.bb), this.bb);
        }
    }
}
