/*
 * Transform2 reads and writes one FlatBuffers table of four scalar fields: three floats followed
 * by an int. Readers reach a table through getRootAs or TransformVector, and each getter returns
 * the stored value or zero when its vtable slot is empty. Writers use startTransform2, the add
 * methods and endTransform2 on one FlatBufferBuilder, or createTransform2 for a single step. Every
 * method first lets an installed ChangeQuickRedirect replace its body through PatchProxy.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Field index n from the addN methods is read at vtable offset 4 + 2n, so addInt3 pairs with
 * getIntSlot10.
 */
public final class Transform2 extends Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A view over a vector of 4-byte offsets to Transform2 tables. One instance can be re-pointed
     * with resetWith instead of being reallocated.
     */
    public static final class TransformVector extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TransformVector resetWith(int i, int i2, ByteBuffer byteBuffer) {
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), byteBuffer}, this, redirect, 8950386)) {
                return (TransformVector) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), byteBuffer}, this, changeQuickRedirect, 8950386);
            }
            __reset(i, i2, byteBuffer);
            return this;
        }

        /**
         * Allocates a new Transform2 per call; the overload below reuses a caller's object.
         */
        public Transform2 getElement(int i) {
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, redirect, 11764784)) {
                return (Transform2) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 11764784);
            }
            return getElement(new Transform2(), i);
        }

        /**
         * The index is not checked against length(), so callers must keep it in range.
         */
        public Transform2 getElement(Transform2 transform2, int i) {
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{transform2, new Integer(i)}, this, redirect, 7816145)) {
                return (Transform2) PatchProxy.accessDispatch(new Object[]{transform2, new Integer(i)}, this, changeQuickRedirect, 7816145);
            }
            // __element(i) locates the i-th stored offset, for example vector start + 4 for i = 1.
            // indirect turns that offset into the table's absolute position.
            return transform2.initAt(Transform2.indirect(__element(i), bb), this.bb);
        }
    }

    public static void validateVersion() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 14191433)) {
            PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 14191433);
            return;
        }
        // Fails at link time if the FlatBuffers runtime lacks this constant method, instead of
        // failing during reads.
        com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
    }

    public static Transform2 getRootAs(ByteBuffer bb) {
        if (PatchProxy.isSupport(new Object[]{bb}, (Object) null, changeQuickRedirect, 12120377)) {
            return (Transform2) PatchProxy.accessDispatch(new Object[]{bb}, (Object) null, changeQuickRedirect, 12120377);
        }
        // Allocates a new Transform2 for the result; the overload below lets a caller reuse one.
        return getRootAs(bb, new Transform2());
    }

    public static Transform2 getRootAs(ByteBuffer _bb, Transform2 obj) {
        if (PatchProxy.isSupport(new Object[]{_bb, obj}, (Object) null, changeQuickRedirect, 6006227)) {
            return (Transform2) PatchProxy.accessDispatch(new Object[]{_bb, obj}, (Object) null, changeQuickRedirect, 6006227);
        }
        // Sets the caller's buffer to little-endian, as FlatBuffers data requires; the change
        // remains on the buffer.
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The root table offset is stored at the buffer's current position.
        return obj.initAt(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    /**
     * Rebinds this object to a new table position and buffer, dropping the previous binding.
     */
    public Transform2 initAt(int _i, ByteBuffer _bb) {
        if (PatchProxy.isSupport(new Object[]{new Integer(_i), _bb}, this, changeQuickRedirect, 7544035)) {
            return (Transform2) PatchProxy.accessDispatch(new Object[]{new Integer(_i), _bb}, this, changeQuickRedirect, 7544035);
        }
        __init(_i, _bb);
        return this;
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), byteBuffer}, this, redirect, 2697815)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), byteBuffer}, this, changeQuickRedirect, 2697815);
        } else {
            // Stores the position and buffer and sets up the vtable lookup that every getter's
            // __offset call depends on.
            __reset(i, byteBuffer);
        }
    }

    /**
     * Field 0 (addFloat0). A missing slot gives 0.0f, which is also the value the builder leaves
     * out.
     */
    public float getFloatSlot4() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 16387481)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16387481)).floatValue();
        }
        // Zero means the slot is outside the vtable or unset; otherwise d is relative to bb_pos.
        int d = __offset(4);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Field 1 (addFloat1); missing reads as 0.0f.
     */
    public float getFloatSlot6() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 3634240)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3634240)).floatValue();
        }
        int d = __offset(6);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Field 2 (addFloat2); missing reads as 0.0f.
     */
    public float getFloatSlot8() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 5443934)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5443934)).floatValue();
        }
        int d = __offset(8);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Field 3 (addInt3); missing reads as 0.
     */
    public int getIntSlot10() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 2493414)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2493414)).intValue();
        }
        int d = __offset(10);
        if (d != 0) {
            return this.bb.getInt(d + this.bb_pos);
        }
        return 0;
    }

    /**
     * Converts the relative offset stored at i into an absolute buffer position.
     */
    public static int indirect(int i, ByteBuffer byteBuffer) {
        return Table.__indirect(i, byteBuffer);
    }

    public static void startTransform2(FlatBufferBuilder builder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder}, (Object) null, redirect, 13646784)) {
            PatchProxy.accessDispatch(new Object[]{builder}, (Object) null, changeQuickRedirect, 13646784);
            return;
        }
        // Four slots cover field indices 0 through 3. Adding any other index to this table would
        // fall outside that range.
        builder.startTable(4);
    }

    public static void addFloat0(FlatBufferBuilder builder, float f) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder, new Float(f)}, (Object) null, redirect, 15796988)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Float(f)}, (Object) null, changeQuickRedirect, 15796988);
            return;
        }
        // A value equal to the 0.0 default is skipped by the builder unless force-defaults is on.
        // In that case, the getter's fallback supplies it.
        builder.addFloat(0, f, 0.0d);
    }

    public static void addFloat1(FlatBufferBuilder builder, float f) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder, new Float(f)}, (Object) null, redirect, 4730932)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Float(f)}, (Object) null, changeQuickRedirect, 4730932);
            return;
        }
        // Writes field 1 as a float with default 0.0.
        builder.addFloat(1, f, 0.0d);
    }

    public static void addFloat2(FlatBufferBuilder builder, float f) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder, new Float(f)}, (Object) null, redirect, 14630481)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Float(f)}, (Object) null, changeQuickRedirect, 14630481);
            return;
        }
        // Writes field 2 as a float with default 0.0.
        builder.addFloat(2, f, 0.0d);
    }

    public static void addInt3(FlatBufferBuilder builder, int i) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(i)}, (Object) null, redirect, 6806724)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(i)}, (Object) null, changeQuickRedirect, 6806724);
            return;
        }
        // Writes field 3 as an int with default 0.
        builder.addInt(3, i, 0);
    }

    /**
     * Closes the table opened by startTransform2 and returns its offset, which the caller stores
     * or passes to finish.
     */
    public static int endTransform2(FlatBufferBuilder builder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder}, (Object) null, redirect, 13755969)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{builder}, (Object) null, changeQuickRedirect, 13755969)).intValue();
        }
        return builder.endTable();
    }

    /**
     * f, f2 and f3 go to fields 0 to 2 and i to field 3; the return value is the new table's
     * offset in builder.
     */
    public static int createTransform2(FlatBufferBuilder builder, float f, float f2, float f3, int i) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder, new Float(f), new Float(f2), new Float(f3), new Integer(i)}, (Object) null, redirect, 623039)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{builder, new Float(f), new Float(f2), new Float(f3), new Integer(i)}, (Object) null, changeQuickRedirect, 623039)).intValue();
        }
        builder.startTable(4);
        // The int goes first, then the floats in descending index. All are four bytes, so the
        // order affects only layout, not which slot each value lands in.
        addInt3(builder, i);
        addFloat2(builder, f3);
        addFloat1(builder, f2);
        addFloat0(builder, f);
        return endTransform2(builder);
    }
}
