/*
 * Reads and writes a FlatBuffers table with one field in vtable slot 0 (byte offset 4). Readers
 * treat that field as a vector of 4-byte offsets to RenderTable records. Reading starts at
 * getRootAsElementListTable, which resolves the root offset and points an instance at the table;
 * getCount, getElementAt and getElementAsBuilder then locate the vector through __offset(4) and
 * __vector. Writing goes through a FlatBufferBuilder: startTable or createSingleIntTable open a
 * one-slot table, the static add and vector helpers fill it, endTable closes it, and
 * addElementOffset or addElementScalar finishes the buffer. Every method except indirectOffset
 * first asks PatchProxy whether its numeric id is supported, and if so returns the dispatched
 * result instead of running its own body.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.android.msc.renderer.generated.RenderTable.RenderTableBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An instance holds only the Table base state (buffer, position and vtable location), so one
 * object can be pointed at different tables again and again through initTable.
 */
public final class ElementListTable extends Table {
    /**
     * This is the lookup handle each method of the outer class passes to PatchProxy; the nested
     * builder class has a separate one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Walks a vector whose entries are 4-byte offsets to ElementListTable tables.
     * initElementBuilder must run first, because createElement and initElement read the element
     * start and size that it stores.
     */
    public static final class ElementListBuilder extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * i is the start of the vector data, i2 the size of each element in bytes, and byteBuffer
         * the backing buffer. Returning this lets the call be chained.
         */
        public ElementListBuilder initElementBuilder(int i, int i2, ByteBuffer byteBuffer) {
            Object[] objArr = {new Integer(i), new Integer(i2), byteBuffer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15072841)) {
                return (ElementListBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15072841);
            }
            __reset(i, i2, byteBuffer);
            return this;
        }

        /**
         * Allocates a new accessor on every call; in loops, initElement with one reused object
         * avoids that garbage.
         */
        public ElementListTable createElement(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8036518)) {
                return (ElementListTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8036518);
            }
            return initElement(new ElementListTable(), i);
        }

        public ElementListTable initElement(ElementListTable elementListTable, int i) {
            Object[] objArr = {elementListTable, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3662347)) {
                return (ElementListTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3662347);
            }
            // __element(i) is the start plus i times the element size, e.g. 1000 + 3 * 4 = 1012
            // for i = 3. indirectOffset then adds the relative offset stored there to reach the
            // child table. i is not checked against the vector length.
            return elementListTable.initTable(ElementListTable.indirectOffset(__element(i), bb), this.bb);
        }
    }

    /**
     * Builds a complete one-slot table in one call and returns its offset. FlatBufferBuilder
     * refuses to start a table while another table or vector is open, so nothing else may be in
     * progress on the builder.
     */
    public static int createSingleIntTable(FlatBufferBuilder builder, int i) {
        Object[] objArr = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6507342)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6507342)).intValue();
        }
        builder.startTable(1);
        addDefaultInt(builder, i);
        return endTable(builder);
    }

    /**
     * Values are pushed from last to first because FlatBufferBuilder writes backwards, so iArr[0]
     * ends up at index 0. An empty array gives a zero-length vector. The returned offset is what a
     * table field would refer to.
     */
    public static int createOffsetVector(FlatBufferBuilder builder, int[] iArr) {
        Object[] objArr = {builder, iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3840432)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3840432)).intValue();
        }
        builder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            builder.addInt(iArr[length]);
        }
        return builder.endVector();
    }

    public static int endTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2610839)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2610839)).intValue();
        }
        return builder.endTable();
    }

    /**
     * Finishes the whole buffer with i as the root table offset. Afterwards the builder holds a
     * complete buffer that getRootAsElementListTable can read.
     */
    public static void addElementOffset(FlatBufferBuilder builder, int i) {
        Object[] objArr = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2146792)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2146792);
        } else {
            builder.finish(i);
        }
    }

    /**
     * Finishes the buffer like addElementOffset but puts a 4-byte length in front. A reader must
     * skip those 4 bytes before calling getRootAsElementListTable, because initRootAs reads the
     * root offset at the current position.
     */
    public static void addElementScalar(FlatBufferBuilder builder, int i) {
        Object[] objArr = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10676346)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10676346);
        } else {
            builder.finishSizePrefixed(i);
        }
    }

    /**
     * Allocates a fresh accessor; initRootAs can reuse an existing one instead.
     */
    public static ElementListTable getRootAsElementListTable(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2568975)) {
            return (ElementListTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2568975);
        }
        return initRootAs(byteBuffer, new ElementListTable());
    }

    public static ElementListTable initRootAs(ByteBuffer byteBuffer, ElementListTable elementListTable) {
        Object[] objArr = {byteBuffer, elementListTable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16068631)) {
            return (ElementListTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16068631);
        }
        // FlatBuffers data is little-endian. This line also changes the byte order of the caller's
        // buffer as a side effect.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The int at the current position is the root offset relative to that position. For
        // example, position 8 holding 16 puts the root table at 24.
        return elementListTable.initTable(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    /**
     * Opens a table with one vtable slot; the caller adds the field and then calls endTable.
     */
    public static void startTable(FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7441547)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7441547);
        } else {
            builder.startTable(1);
        }
    }

    /**
     * Opens a vector of i elements, each 4 bytes and aligned to 4. endVector records the count
     * given here, so exactly i values must be pushed, last first, before builder.endVector is
     * called.
     */
    public static void startOffsetVector(FlatBufferBuilder builder, int i) {
        Object[] objArr = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7042397)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7042397);
        } else {
            builder.startVector(4, i, 4);
        }
    }

    /**
     * Calls the library's constant method so that the code fails to link if the runtime library
     * lacks it; the call has no other effect.
     */
    public static void validateVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5611134)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5611134);
        } else {
            Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * Forwards to Table.__indirect without a PatchProxy check; the result is i plus the int stored
     * at i.
     */
    public static int indirectOffset(int i, ByteBuffer byteBuffer) {
        return Table.__indirect(i, byteBuffer);
    }

    /**
     * Writes i into slot 0. FlatBufferBuilder leaves the field out when i equals the default 0,
     * unless forceDefaults is set, so readers then see slot 0 as absent.
     */
    public static void addDefaultInt(FlatBufferBuilder builder, int i) {
        Object[] objArr = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4711638)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4711638);
        } else {
            builder.addInt(0, i, 0);
        }
    }

    public RenderTable getElementAt(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13678120)) {
            return (RenderTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13678120);
        }
        return getElementInto(new RenderTable(), i);
    }

    public RenderTable getElementInto(RenderTable renderTable, int i) {
        Object[] objArr = {renderTable, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5212240)) {
            return (RenderTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5212240);
        }
        // __offset(4) reads vtable slot 0 and returns 0 when the field is absent; in that case
        // this method returns null.
        int d = __offset(4);
        if (d != 0) {
            // Each entry is a 4-byte offset, so entry i sits at the vector start plus i * 4 (i = 2
            // reads start + 8). __indirect follows that offset to the RenderTable. i is not
            // checked against getCount.
            return renderTable.initAt(__indirect(__vector(d) + (i * 4)), this.bb);
        }
        return null;
    }

    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10950542)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10950542)).intValue();
        }
        // An absent field counts as an empty list, so the method returns 0 rather than failing.
        int d = __offset(4);
        if (d != 0) {
            return __vector_len(d);
        }
        return 0;
    }

    public RenderTableBuilder newElementBuilder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12362014)) {
            return (RenderTableBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12362014);
        }
        return getElementAsBuilder(new RenderTableBuilder());
    }

    /**
     * Passes the vector's data start, an element size of 4 and this buffer to the given builder.
     * It returns null when slot 0 is absent.
     */
    public RenderTableBuilder getElementAsBuilder(RenderTableBuilder renderTableBuilder) {
        Object[] objArr = {renderTableBuilder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13871001)) {
            return (RenderTableBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13871001);
        }
        int d = __offset(4);
        if (d != 0) {
            return renderTableBuilder.initBuilder(__vector(d), 4, this.bb);
        }
        return null;
    }

    /**
     * Returns this so that positioning can be chained with construction, as createElement and
     * initRootAs do.
     */
    public ElementListTable initTable(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9780681)) {
            return (ElementListTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9780681);
        }
        initTableData(i, byteBuffer);
        return this;
    }

    /**
     * __reset stores the buffer and the table position i, then recomputes the vtable location that
     * __offset relies on.
     */
    public void initTableData(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14959948)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14959948);
        } else {
            __reset(i, byteBuffer);
        }
    }
}
