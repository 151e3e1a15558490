/*
 * Reads and writes a one-slot FlatBuffers table. Writers first build the int vector with
 * createArrayVector, or with startArrayVector, addInt calls last to first, and endVector. They
 * then pass the vector's offset to createScalarTable, or to startScalarTable, addValue and
 * endScalarTable. Readers get a view from getRootAsScalarTable or the nested Builder and read
 * elements by index, the element count, a byte view or an IntVector wrapper, each falling back to
 * 0 or null when the field is absent. Each method first lets PatchProxy divert the call when it
 * reports support for that method's id.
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

/**
 * FlatBuffers table whose single field is a vector of ints.
 */
public final class ScalarTable extends Table {

    /**
     * Shared hook checked with each method's numeric id to decide whether PatchProxy diverts the
     * call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Calls the runtime's version marker, so a mismatched FlatBuffers library fails at link time.
     */
    public static void validateVersion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16055631)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16055631);
            return;
        }
        Constants.FLATBUFFERS_2_0_8();
    }

    public static ScalarTable getRootAsScalarTable(ByteBuffer _bb) {
        if (PatchProxy.isSupport(new Object[]{_bb}, null, changeQuickRedirect, 13970565)) {
            return (ScalarTable) PatchProxy.accessDispatch(new Object[]{_bb}, null, changeQuickRedirect, 13970565);
        }
        return getRootAsScalarTable(_bb, new ScalarTable());
    }

    /**
     * The 4 bytes at the buffer's position give the root table's offset relative to that position,
     * for example position 0 and value 8 give byte 8; the buffer is set to little-endian as a side
     * effect.
     */
    public static ScalarTable getRootAsScalarTable(ByteBuffer _bb, ScalarTable obj) {
        if (PatchProxy.isSupport(new Object[]{_bb, obj}, null, changeQuickRedirect, 14463199)) {
            return (ScalarTable) PatchProxy.accessDispatch(new Object[]{_bb, obj}, null, changeQuickRedirect, 14463199);
        }
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return (obj.assign(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    /**
     * Opens a table with a single slot; the vector later passed to addValue must be finished
     * before this call.
     */
    public static void startScalarTable(FlatBufferBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 3655148)) {
            PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 3655148);
            return;
        }
        builder.startTable(1);
    }

    /**
     * Stores value in slot 0 as a reference to the int vector; 0 counts as the default and is
     * omitted, leaving the field absent.
     */
    public static void addValue(FlatBufferBuilder builder, int value) {
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(value)}, null, changeQuickRedirect, 5203041)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(value)}, null, changeQuickRedirect, 5203041);
            return;
        }
        builder.addOffset(0, value, 0);
    }

    /**
     * Ints are added from last to first because the builder writes toward the front of its buffer,
     * so data[0] ends up first; an empty array gives a zero-length vector.
     */
    public static int createArrayVector(FlatBufferBuilder builder, int[] data) {
        if (PatchProxy.isSupport(new Object[]{builder, data}, null, changeQuickRedirect, 15062069)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{builder, data}, null, changeQuickRedirect, 15062069)).intValue();
        }
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]);
        return builder.endVector();
    }

    /**
     * Opens an int vector of numElems 4-byte, 4-aligned elements; follow it with numElems addInt
     * calls in reverse order and builder.endVector().
     */
    public static void startArrayVector(FlatBufferBuilder builder, int numElems) {
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(numElems)}, null, changeQuickRedirect, 16417895)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(numElems)}, null, changeQuickRedirect, 16417895);
            return;
        }
        builder.startVector(4, numElems, 4);
    }

    /**
     * value must be an offset from createArrayVector or endVector in the same builder.
     */
    public static int createScalarTable(FlatBufferBuilder builder, int value) {
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(value)}, null, changeQuickRedirect, 15829561)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{builder, new Integer(value)}, null, changeQuickRedirect, 15829561)).intValue();
        }
        builder.startTable(1);
        addValue(builder, value);
        return endScalarTable(builder);
    }

    public static int endScalarTable(FlatBufferBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 9919797)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 9919797)).intValue();
        }
        return builder.endTable();
    }

    /**
     * Reads element j of the slot 0 vector at vector start + 4 x j, so j = 3 reads data bytes 12
     * to 15. j is not range-checked against scalarValue(); an absent field gives 0 for any j.
     */
    public int value(int j) {
        if (PatchProxy.isSupport(new Object[]{new Integer(j)}, this, changeQuickRedirect, 2671254)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(j)}, this, changeQuickRedirect, 2671254)).intValue();
        }
        int o = __offset(4);
        return o != 0 ? bb.getInt(__vector(o) + j * 4) : 0;
    }

    /**
     * Byte view over the vector's data with 4 bytes per element; returns null when the field is
     * absent.
     */
    public ByteBuffer valueAsByteBuffer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9525713)) {
            return (ByteBuffer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9525713);
        }
        return __vector_as_bytebuffer(4, 4);
    }

    /**
     * Same as valueAsByteBuffer, but the view is placed in the caller's _bb.
     */
    public ByteBuffer valueInByteBuffer(ByteBuffer _bb) {
        if (PatchProxy.isSupport(new Object[]{_bb}, this, changeQuickRedirect, 2691829)) {
            return (ByteBuffer) PatchProxy.accessDispatch(new Object[]{_bb}, this, changeQuickRedirect, 2691829);
        }
        return __vector_in_bytebuffer(_bb, 4, 4);
    }

    /**
     * Returns how many ints the slot 0 vector holds, or 0 when the field is absent; use it as the
     * upper bound for value(j).
     */
    public int scalarValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13069244)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13069244)).intValue();
        }
        int o = __offset(4);
        return o != 0 ? __vector_len(o) : 0;
    }

    public IntVector nested() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5061487)) {
            return (IntVector) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5061487);
        }
        return nested(new IntVector());
    }

    /**
     * Binds the caller's IntVector to the slot 0 vector so its elements can be read through it;
     * returns null when absent.
     */
    public IntVector nested(IntVector nested) {
        if (PatchProxy.isSupport(new Object[]{nested}, this, changeQuickRedirect, 5704926)) {
            return (IntVector) PatchProxy.accessDispatch(new Object[]{nested}, this, changeQuickRedirect, 5704926);
        }
        int o = __offset(4);
        return o != 0 ? nested.__assign(__vector(o), bb) : null;
    }

    /**
     * Rebinds this view to table position _i in _bb and returns it for chaining.
     */
    public ScalarTable assign(int _i, ByteBuffer _bb) {
        if (PatchProxy.isSupport(new Object[]{new Integer(_i), _bb}, this, changeQuickRedirect, 10546518)) {
            return (ScalarTable) PatchProxy.accessDispatch(new Object[]{new Integer(_i), _bb}, this, changeQuickRedirect, 10546518);
        }
        init(_i, _bb);
        return this;
    }

    /**
     * __reset also caches the vtable location used by later __offset lookups.
     */
    public void init(int _i, ByteBuffer _bb) {
        if (PatchProxy.isSupport(new Object[]{new Integer(_i), _bb}, this, changeQuickRedirect, 671094)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(_i), _bb}, this, changeQuickRedirect, 671094);
            return;
        }
        __reset(_i, _bb);
    }

    /** Accessor for a vector of {@link ScalarTable} tables. */
    public static final class Builder extends BaseVector {
        /**
         * Redirect hook for the Builder's own methods.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Hands index to BaseVector.__reset as the vector start and offset as the element size.
         */
        public Builder addStruct(int index, int offset, ByteBuffer byteBuffer) {
            if (PatchProxy.isSupport(new Object[]{new Integer(index), new Integer(offset), byteBuffer}, this, changeQuickRedirect, 7153894)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(index), new Integer(offset), byteBuffer}, this, changeQuickRedirect, 7153894);
            }
            __reset(index, offset, byteBuffer);
            return this;
        }

        /**
         * Allocates a new ScalarTable for each element read.
         */
        public ScalarTable wrapScalarTable(int _vector) {
            if (PatchProxy.isSupport(new Object[]{new Integer(_vector)}, this, changeQuickRedirect, 14060959)) {
                return (ScalarTable) PatchProxy.accessDispatch(new Object[]{new Integer(_vector)}, this, changeQuickRedirect, 14060959);
            }
            return wrapScalarTable(new ScalarTable(), _vector);
        }

        /**
         * __element(offset) gives vector start + offset x element size, and __indirect follows the
         * relative offset stored there to the element's table.
         */
        public ScalarTable wrapScalarTable(ScalarTable scalarTable, int offset) {
            if (PatchProxy.isSupport(new Object[]{scalarTable, new Integer(offset)}, this, changeQuickRedirect, 9793553)) {
                return (ScalarTable) PatchProxy.accessDispatch(new Object[]{scalarTable, new Integer(offset)}, this, changeQuickRedirect, 9793553);
            }
            return scalarTable.assign(__indirect(__element(offset), bb), bb);
        }
    }
}
