/*
 * Reads and writes a FlatBuffers table with two field slots over a little-endian ByteBuffer.
 * Static helpers append fields to a FlatBufferBuilder, and instance getters read fields relative
 * to the table position that initAt sets. A build runs startBundle, the add calls, then endBundle,
 * and the returned int is the table's offset in the builder; createBundle does all three in one
 * call. Reading starts from getRootAsBundle, which follows the root offset, or from BundleBuilder,
 * which walks a vector of offsets to such tables. Every method except indirect first offers its
 * arguments to PatchProxy, and a claimed call returns the dispatched result instead of running its
 * body.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class BundleTable extends com.google.flatbuffers.Table {
    /**
     * Read by every guarded method here and passed with that method's numeric id to
     * PatchProxy.isSupport and accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int createBundle(com.google.flatbuffers.FlatBufferBuilder builder, int nameOffset, int valueOffset) {
        Object[] objArr = {builder, new Integer(nameOffset), new Integer(valueOffset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts this argument array and id, the dispatched result
        // replaces the body below. Static methods pass null as the target and instance methods
        // pass this.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16326624)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16326624)).intValue();
        }
        // Anything referred to by nameOffset or valueOffset must be built before this call,
        // because the builder rejects starting a string, vector or table while another object is
        // open.
        builder.startTable(2);
        // Slots may be filled in any order between startTable and endTable, so value (slot 1) goes
        // in before name (slot 0). An add whose value equals its default of 0 is skipped unless
        // the builder forces defaults.
        addValue(builder, valueOffset);
        addNameOffset(builder, nameOffset);
        return endBundle(builder);
    }

    public static int createIntVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] iArr) {
        Object[] objArr = {builder, iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12481018)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12481018)).intValue();
        }
        // Declares iArr.length four-byte elements aligned to four bytes. A null array throws
        // NullPointerException here, and an empty one yields a vector of length 0.
        builder.startVector(4, iArr.length, 4);
        // The builder fills its buffer from the end toward the front, so elements are added last
        // first. For {7, 8, 9} it adds 9, 8, 7, and the finished vector reads 7, 8, 9 from index
        // 0.
        for (int length = iArr.length - 1; length >= 0; length--) {
            builder.addInt(iArr[length]);
        }
        // Closes the vector opened by startVector; nothing else may be started on the builder
        // between startVector and this call.
        return builder.endVector();
    }

    /**
     * Closes the table opened by startBundle and returns its offset, which a parent table or
     * builder.finish can then refer to.
     */
    public static int endBundle(com.google.flatbuffers.FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3506009)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3506009)).intValue();
        }
        return builder.endTable();
    }

    /**
     * Allocates a new BundleTable on each call; initRootAs with a reused instance avoids that
     * allocation.
     */
    public static BundleTable getRootAsBundle(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9680755)) {
            return (BundleTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9680755);
        }
        return initRootAs(byteBuffer, new BundleTable());
    }

    public static BundleTable initRootAs(ByteBuffer byteBuffer, BundleTable bundleTable) {
        Object[] objArr = {byteBuffer, bundleTable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16665435)) {
            return (BundleTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16665435);
        }
        // This changes the byte order of the caller's own buffer. With position 0 and a stored 16,
        // the table starts at byte 16.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root table offset is stored at the current buffer position.
        return bundleTable.initAt(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    /**
     * Starts a manual build of a two-slot table, which the add calls and then endBundle must
     * follow on the same builder.
     */
    public static void startBundle(com.google.flatbuffers.FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10432377)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10432377);
        } else {
            builder.startTable(2);
        }
    }

    /**
     * Opens a vector of i four-byte ints. The caller then adds i ints last first and closes the
     * vector with builder.endVector(), as createIntVector does.
     */
    public static void startIntVector(com.google.flatbuffers.FlatBufferBuilder builder, int i) {
        Object[] objArr = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 51768)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 51768);
        } else {
            builder.startVector(4, i, 4);
        }
    }

    public static void validateVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15735343)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15735343);
        } else {
            // Calls a marker method in the FlatBuffers Constants class, so a runtime library that
            // lacks it fails with a linkage error here.
            com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * Returns position i plus the 32-bit value stored at i, which turns a stored offset into an
     * absolute position. This is the one method with no PatchProxy guard.
     */
    public static int indirect(int i, ByteBuffer byteBuffer) {
        return com.google.flatbuffers.Table.__indirect(i, byteBuffer);
    }

    public static void addNameOffset(com.google.flatbuffers.FlatBufferBuilder builder, int i) {
        Object[] objArr = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16357609)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16357609);
        } else {
            // Stores i as a plain int in slot 0, the slot that getName and getData read through
            // vtable entry 4.
            builder.addInt(0, i, 0);
        }
    }

    public static void addValue(com.google.flatbuffers.FlatBufferBuilder builder, int i) {
        Object[] objArr = {builder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13079951)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13079951);
        } else {
            // Stores i as a plain int in slot 1, the slot that getItemInto, getValue and
            // getItemBuilderInto read as a vector through vtable entry 6.
            builder.addInt(1, i, 0);
        }
    }

    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11213587)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11213587);
        }
        // __offset returns 0 when slot 0 was never written, and that case yields null.
        int d = __offset(4);
        if (d != 0) {
            // The stored string offset is relative to the field's own position, so __string starts
            // from bb_pos plus d and follows the offset from there.
            return __string(d + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15742761)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15742761);
        }
        // Returns a view over the slot-0 vector with element size 1, or null when the slot is
        // absent. The view shares its content with bb.
        return __vector_as_bytebuffer(4, 1);
    }

    public ByteBuffer getDataInto(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11009563)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11009563);
        }
        // Sets the given buffer's position and limit to the byte range of the slot-0 vector, so
        // that buffer must wrap the same bytes as bb.
        return __vector_in_bytebuffer(byteBuffer, 4, 1);
    }

    public ItemTable getItem(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12611053)) {
            return (ItemTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12611053);
        }
        // Allocates a new ItemTable on each call; in loops, reuse one through getItemInto.
        return getItemInto(new ItemTable(), i);
    }

    public ItemTable getItemInto(ItemTable itemTable, int i) {
        Object[] objArr = {itemTable, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 932379)) {
            return (ItemTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 932379);
        }
        // When slot 1 is absent the result is null. Otherwise element i is at the vector start
        // plus 4*i, e.g. index 3 at start+12, and i must stay below getValue(), since it is not
        // checked.
        int d = __offset(6);
        if (d != 0) {
            // Items are stored as a vector of 4-byte table offsets.
            return itemTable.init(__indirect(__vector(d) + (i * 4)), this.bb);
        }
        return null;
    }

    public int getValue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11434530)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11434530)).intValue();
        }
        int d = __offset(6);
        if (d != 0) {
            // Reads the length prefix of the slot-1 vector, which is the count of indexes getItem
            // can address. It is 0 when the slot is absent.
            return __vector_len(d);
        }
        return 0;
    }

    public ItemTable.ItemTableBuilder getItemBuilder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3369998)) {
            return (ItemTable.ItemTableBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3369998);
        }
        // Allocates a new accessor on each call; getItemBuilderInto reuses one.
        return getItemBuilderInto(new ItemTable.ItemTableBuilder());
    }

    public ItemTable.ItemTableBuilder getItemBuilderInto(ItemTable.ItemTableBuilder itemBuilder) {
        Object[] objArr = {itemBuilder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14703018)) {
            return (ItemTable.ItemTableBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14703018);
        }
        int d = __offset(6);
        if (d != 0) {
            // Hands the element start of the slot-1 vector, an element size of 4 and this table's
            // buffer to the accessor.
            return itemBuilder.initBuilder(__vector(d), 4, this.bb);
        }
        return null;
    }

    public BundleTable initAt(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14185713)) {
            return (BundleTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14185713);
        }
        // Returns this so that initRootAs and the vector accessor can chain the call.
        initFrom(i, byteBuffer);
        return this;
    }

    public void initFrom(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15770989)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15770989);
        } else {
            // __reset stores i as bb_pos and keeps the buffer, then locates the table's vtable
            // from the value at i, so every getter afterward reads relative to i.
            __reset(i, byteBuffer);
        }
    }

    /**
     * Walks a vector whose elements are four-byte offsets to BundleTable tables.
     */
    public static final class BundleBuilder extends com.google.flatbuffers.BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        public BundleBuilder resetWith(int vector, int elementSize, ByteBuffer byteBuffer) {
            Object[] objArr = {new Integer(vector), new Integer(elementSize), byteBuffer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1251508)) {
                return (BundleBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1251508);
            }
            // BaseVector.__reset records the buffer, the vector start and the element size, and it
            // reads the element count from the four bytes just before the start.
            __reset(vector, elementSize, byteBuffer);
            return this;
        }

        public BundleTable getElement(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9743312)) {
                return (BundleTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9743312);
            }
            // Allocates a new BundleTable for each element; getElementInto lets one instance be
            // reused.
            return getElementInto(new BundleTable(), i);
        }

        public BundleTable getElementInto(BundleTable bundleTable, int i) {
            Object[] objArr = {bundleTable, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2415947)) {
                return (BundleTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2415947);
            }
            // __element(i) is the vector start plus i times the element size, e.g. start+8 for i=2
            // with size 4. indirect then follows the offset stored there to the table.
            return bundleTable.initAt(BundleTable.indirect(__element(i), this.bb), this.bb);
        }
    }
}
