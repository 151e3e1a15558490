/*
 * Writes and reads a FlatBuffers table that declares no fields. startIntTable opens a table with
 * zero slots and getValue closes it and returns its offset, so a writer calls them in that order
 * with nothing added between. Reading goes through getRootAsIntTable or init, which only record
 * the table position, and the nested IntTableBuilder walks a vector of offsets to such tables.
 * Every method offers its call to PatchProxy first and runs its own body only when no redirect
 * takes it.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class IntTable extends Table {
    /**
     * Shared by every method here; null or declined redirects leave each method running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void assertNotNested() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12488108)) {
            PatchProxy.accessDispatch(args, null, redirect, 12488108);
        } else {
            // Only calls the runtime's version-marker method; no builder state is inspected.
            com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
        }
    }

    public static int getValue(FlatBufferBuilder builder) {
        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5495755)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 5495755)).intValue();
        }
        // Closes the table opened by startIntTable and returns its offset, counted from the end of
        // the builder's buffer; no value is read.
        return builder.endTable();
    }

    public static IntTable getRootAsIntTable(ByteBuffer byteBuffer) {
        Object[] args = {byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13707600)) {
            return (IntTable) PatchProxy.accessDispatch(args, null, redirect, 13707600);
        }
        return initRootAsIntTable(byteBuffer, new IntTable());
    }

    public static IntTable initRootAsIntTable(ByteBuffer byteBuffer, IntTable intTable) {
        Object[] args = {byteBuffer, intTable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3258224)) {
            return (IntTable) PatchProxy.accessDispatch(args, null, redirect, 3258224);
        }
        // Sets little-endian order on the caller's buffer itself, which affects its later reads
        // too.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Root offset is relative to the buffer position: position 4 holding 8 puts the table at
        // 12.
        return intTable.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public static void startIntTable(FlatBufferBuilder builder) {
        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10508357)) {
            PatchProxy.accessDispatch(args, null, redirect, 10508357);
        } else {
            // Zero slots, so the finished table carries only its vtable and no field data.
            builder.startTable(0);
        }
    }

    public IntTable init(int position, ByteBuffer byteBuffer) {
        Object[] args = {new Integer(position), byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 194455)) {
            return (IntTable) PatchProxy.accessDispatch(args, this, redirect, 194455);
        }
        // Returns this so getRootAsIntTable and getElementInto can construct and initialise in one
        // expression.
        initBuffer(position, byteBuffer);
        return this;
    }

    public void initBuffer(int position, ByteBuffer byteBuffer) {
        Object[] args = {new Integer(position), byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9967422)) {
            PatchProxy.accessDispatch(args, this, redirect, 9967422);
        } else {
            // Stores the position and derives the vtable location from the signed offset held
            // there.
            __reset(position, byteBuffer);
        }
    }

    /**
     * A read-side view over a vector of offsets to IntTable entries; initBuilder must set it up
     * first.
     */
    public static final class IntTableBuilder extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        public IntTable getElement(int index) {
            Object[] args = {new Integer(index)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 1923118)) {
                return (IntTable) PatchProxy.accessDispatch(args, this, redirect, 1923118);
            }
            // Allocates per call; getElementInto reuses a caller's instance in loops.
            return getElementInto(new IntTable(), index);
        }

        public IntTable getElementInto(IntTable intTable, int index) {
            Object[] args = {intTable, new Integer(index)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 13776466)) {
                return (IntTable) PatchProxy.accessDispatch(args, this, redirect, 13776466);
            }
            // Element position is vector start plus index times element size; the offset found
            // there is then followed to the table.
            return intTable.init(IntTable.indirect(__element(index), this.bb), this.bb);
        }

        public IntTableBuilder initBuilder(int vector, int elementSize, ByteBuffer byteBuffer) {
            Object[] args = {new Integer(vector), new Integer(elementSize), byteBuffer};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 10954935)) {
                return (IntTableBuilder) PatchProxy.accessDispatch(args, this, redirect, 10954935);
            }
            // The vector length comes from the int stored just before the vector start.
            __reset(vector, elementSize, byteBuffer);
            return this;
        }
    }

    // Follows the relative offset stored at the given position.
    public static int indirect(int offset, ByteBuffer byteBuffer) {
        return Table.__indirect(offset, byteBuffer);
    }
}
