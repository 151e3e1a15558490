/*
 * Writes and reads a FlatBuffers table of three floats, x, y and z, in slots 0, 1 and 2, over a
 * little-endian ByteBuffer. createVec3, or startVec3 followed by the add calls and endVec3, builds
 * one in a FlatBufferBuilder and returns its offset. getRootAsVec3, initAt or Vec3Builder places
 * an instance on existing bytes for the getters to read. A float equal to 0.0 is left out unless
 * the builder forces defaults, and its getter then returns 0.0f, so an absent field and a zero
 * read the same. Every method except indirect first lets PatchProxy take over the call.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Vec3Table extends com.google.flatbuffers.Table {
    /**
     * Read by every guarded method here and passed with each method's numeric id to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int createVec3(com.google.flatbuffers.FlatBufferBuilder builder, float x4, float y4, float z4) {
        Object[] objArr = {builder, new Float(x4), new Float(y4), new Float(z4)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts this argument array and id, the dispatched result is
        // returned and the body below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5860943)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5860943)).intValue();
        }
        // Opens three slots. Adding z, y, x in reverse slot order is allowed because fields within
        // an open table can go in any order.
        builder.startTable(3);
        // For createVec3(b, 1f, 0f, 2f), y equals the 0.0 default and is not written, so getY
        // later finds no vtable entry and returns 0.0f.
        addZ(builder, z4);
        addY(builder, y4);
        addX(builder, x4);
        return endVec3(builder);
    }

    public static void addX(com.google.flatbuffers.FlatBufferBuilder builder, float f) {
        Object[] objArr = {builder, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5722747)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5722747);
        } else {
            // f is compared with the double default 0.0, and only a different value is written,
            // unless the builder forces defaults.
            builder.addFloat(0, f, 0.0d);
        }
    }

    public static int endVec3(com.google.flatbuffers.FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15299921)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15299921)).intValue();
        }
        // Closes the table opened by startTable; must follow the add calls and precede any other table or
        // vector started on the same builder.
        return builder.endTable();
    }

    public static Vec3Table getRootAsVec3(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12005696)) {
            return (Vec3Table) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12005696);
        }
        // Allocates a new Vec3Table on each call; initRootAs with a reused instance avoids it.
        return initRootAs(byteBuffer, new Vec3Table());
    }

    public static Vec3Table initRootAs(ByteBuffer byteBuffer, Vec3Table vec3Table) {
        Object[] objArr = {byteBuffer, vec3Table};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7384818)) {
            return (Vec3Table) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7384818);
        }
        // This sets the byte order of the caller's own buffer. With position 8 and a stored 12,
        // the table starts at byte 20.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root table offset is stored at the current buffer position.
        return vec3Table.initAt(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public static void startVec3(com.google.flatbuffers.FlatBufferBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14255683)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14255683);
        } else {
            // Starts a manual build, which the add calls and then endVec3 must follow on the same
            // builder.
            builder.startTable(3);
        }
    }

    public static void validateVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10208921)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10208921);
        } else {
            // Calls a marker method in the FlatBuffers Constants class, so a runtime library that
            // lacks it fails with a linkage error here.
            com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
        }
    }

    public static int indirect(int i, ByteBuffer byteBuffer) {
        // Returns position i plus the 32-bit value stored at i, turning a stored offset into an
        // absolute position, and has no PatchProxy guard.
        return com.google.flatbuffers.Table.__indirect(i, byteBuffer);
    }

    public static void addZ(com.google.flatbuffers.FlatBufferBuilder builder, float f) {
        Object[] objArr = {builder, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5541811)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5541811);
        } else {
            // Slot 2 corresponds to vtable entry 8, which getZ reads.
            builder.addFloat(2, f, 0.0d);
        }
    }

    public static void addY(com.google.flatbuffers.FlatBufferBuilder builder, float f) {
        Object[] objArr = {builder, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14947892)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14947892);
        } else {
            // Slot 1 corresponds to vtable entry 6, which getY reads.
            builder.addFloat(1, f, 0.0d);
        }
    }

    public float getZ() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10672256)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10672256)).floatValue();
        }
        // Vtable entries start at 4 and step 2 bytes per slot, so slot n is at 4 + 2n, and slot 2
        // is at 8.
        int d = __offset(8);
        if (d != 0) {
            // A float is stored inline in the table, so it is read directly at bb_pos plus the
            // field offset, with no indirection.
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    public float getY() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16163524)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16163524)).floatValue();
        }
        // Entry 6 is slot 1; a y that was never written returns 0.0f.
        int d = __offset(6);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    public float getX() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5146012)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5146012)).floatValue();
        }
        // Entry 4 is slot 0; a missing x returns 0.0f, the same as a stored zero.
        int d = __offset(4);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    public Vec3Table initAt(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3970816)) {
            return (Vec3Table) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3970816);
        }
        // Returns this so that initRootAs and Vec3Builder can chain the call.
        initFrom(i, byteBuffer);
        return this;
    }

    public void initFrom(int i, ByteBuffer byteBuffer) {
        Object[] objArr = {new Integer(i), byteBuffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12597026)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12597026);
        } else {
            // __reset stores i as bb_pos and keeps the buffer, then finds the vtable from the
            // value at i, and all three getters read relative to it.
            __reset(i, byteBuffer);
        }
    }

    /**
     * Walks a vector whose elements are four-byte offsets to Vec3Table tables.
     */
    public static final class Vec3Builder extends com.google.flatbuffers.BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Vec3Builder resetWith(int vector, int elementSize, ByteBuffer byteBuffer) {
            Object[] objArr = {new Integer(vector), new Integer(elementSize), byteBuffer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 929354)) {
                return (Vec3Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 929354);
            }
            // BaseVector.__reset records the buffer, the start and the element size, and it reads
            // the count from the four bytes before the start.
            __reset(vector, elementSize, byteBuffer);
            return this;
        }

        public Vec3Table getElement(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1856075)) {
                return (Vec3Table) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1856075);
            }
            // Allocates one Vec3Table for each element read; getElementInto reuses a caller's
            // instance.
            return getElementInto(new Vec3Table(), i);
        }

        public Vec3Table getElementInto(Vec3Table vec3Table, int i) {
            Object[] objArr = {vec3Table, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3801830)) {
                return (Vec3Table) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3801830);
            }
            // __element(i) is the start plus i times the element size, e.g. start+4 for i=1 with
            // size 4, and indirect follows the offset stored there.
            return vec3Table.initAt(Vec3Table.indirect(__element(i), this.bb), this.bb);
        }
    }
}
