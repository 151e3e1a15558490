/*
 * Sprite reads and writes one FlatBuffers table of eight scalar fields: four floats, a long, two
 * ints and a boolean. Readers call getRootAs on a buffer, or take elements from SpriteVector,
 * which points the Table base at a table position; each getter then looks its slot up in the
 * vtable and falls back to zero or false. Writers either call startSprite, then the add methods,
 * then endSprite on one FlatBufferBuilder, or call createSprite, which does all of that in one
 * step. Every method first gives an installed ChangeQuickRedirect the chance to replace its body
 * through PatchProxy.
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
 * Field index n written by the addN methods is read back at vtable offset 4 + 2n, so addFloat0
 * pairs with getFloatSlot4 and addBool7 pairs with getFlagSlot18.
 */
public final class Sprite extends Table {
    /**
     * Stays null unless a patch is installed; while it is null, every PatchProxy.isSupport check
     * in this class falls through to the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A view over a FlatBuffers vector whose elements are offsets to Sprite tables; it holds only
     * a position and the buffer, not copies of the tables.
     */
    public static final class SpriteVector extends BaseVector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Passes the vector start, the element size and the buffer to BaseVector. For a vector of
         * table offsets the element size is 4 bytes. Returning this lets one instance be reused
         * for another vector.
         */
        public SpriteVector resetWith(int i, int i2, ByteBuffer byteBuffer) {
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // When the redirect handles this method's id, the boxed arguments go to accessDispatch
            // and its result is returned. The body below is then skipped; the same pattern opens
            // every method in both classes.
            if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), byteBuffer}, this, redirect, 7200428)) {
                return (SpriteVector) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), byteBuffer}, this, changeQuickRedirect, 7200428);
            }
            __reset(i, i2, byteBuffer);
            return this;
        }

        /**
         * Allocates a fresh Sprite on each call. Use the two-argument form in loops to reuse one
         * object.
         */
        public Sprite getElement(int i) {
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, redirect, 5941769)) {
                return (Sprite) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 5941769);
            }
            return getElement(new Sprite(), i);
        }

        /**
         * No bounds check is made here. Callers must keep i between 0 and length() - 1, or the
         * read lands on unrelated bytes.
         */
        public Sprite getElement(Sprite sprite, int i) {
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{sprite, new Integer(i)}, this, redirect, 8677699)) {
                return (Sprite) PatchProxy.accessDispatch(new Object[]{sprite, new Integer(i)}, this, changeQuickRedirect, 8677699);
            }
            // __element(i) is the position of the i-th 4-byte offset, for example vector start + 8
            // for i = 2. indirect adds the stored relative offset to that position to reach the
            // table, and the passed Sprite is re-pointed there.
            return sprite.initAt(Sprite.indirect(__element(i), bb), this.bb);
        }
    }

    public static void validateVersion() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 15638369)) {
            PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 15638369);
            return;
        }
        // Calling this constant method ties the class to a FlatBuffers runtime that defines it. If
        // the method is absent, linking fails here rather than during a later read.
        com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
    }

    public static Sprite getRootAs(ByteBuffer bb) {
        if (PatchProxy.isSupport(new Object[]{bb}, (Object) null, changeQuickRedirect, 10681185)) {
            return (Sprite) PatchProxy.accessDispatch(new Object[]{bb}, (Object) null, changeQuickRedirect, 10681185);
        }
        // Convenience form that allocates a new Sprite; the overload below lets a caller reuse
        // one.
        return getRootAs(bb, new Sprite());
    }

    public static Sprite getRootAs(ByteBuffer _bb, Sprite obj) {
        if (PatchProxy.isSupport(new Object[]{_bb, obj}, (Object) null, changeQuickRedirect, 14672007)) {
            return (Sprite) PatchProxy.accessDispatch(new Object[]{_bb, obj}, (Object) null, changeQuickRedirect, 14672007);
        }
        // FlatBuffers data is little-endian, so the buffer's order is changed. This is a change to
        // the caller's ByteBuffer, and it stays after the call returns.
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The root table offset is stored at the buffer's current position.
        return obj.initAt(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    /**
     * Re-pointing an existing object avoids allocation. Any earlier view held by the same object
     * is replaced.
     */
    public Sprite initAt(int _i, ByteBuffer _bb) {
        if (PatchProxy.isSupport(new Object[]{new Integer(_i), _bb}, this, changeQuickRedirect, 12309079)) {
            return (Sprite) PatchProxy.accessDispatch(new Object[]{new Integer(_i), _bb}, this, changeQuickRedirect, 12309079);
        }
        __init(_i, _bb);
        return this;
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), byteBuffer}, this, redirect, 2818031)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), byteBuffer}, this, changeQuickRedirect, 2818031);
        } else {
            // Table.__reset records the table position and buffer, and reads the vtable location
            // that __offset uses afterwards.
            __reset(i, byteBuffer);
        }
    }

    /**
     * Returns the float stored for field 0 (added by addFloat0). When the field is absent, the
     * result is 0.0f, the same value the builder leaves out as its default.
     */
    public float getFloatSlot4() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 12369461)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12369461)).floatValue();
        }
        // __offset gives 0 when the slot lies past the end of this table's vtable or was never
        // written, so older or sparser data reads as defaults.
        int d = __offset(4);
        if (d != 0) {
            // d is relative to the table start, so bb_pos is added to get the absolute index.
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Field 1 (addFloat1); absent reads as 0.0f.
     */
    public float getFloatSlot6() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 11035418)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11035418)).floatValue();
        }
        int d = __offset(6);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Field 2 (addFloat2); absent reads as 0.0f.
     */
    public float getFloatSlot8() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 14249069)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14249069)).floatValue();
        }
        int d = __offset(8);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Field 3 (addFloat3); absent reads as 0.0f.
     */
    public float getFloatSlot10() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 8768731)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8768731)).floatValue();
        }
        int d = __offset(10);
        if (d != 0) {
            return this.bb.getFloat(d + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Field 4 (addLong4), read as 8 bytes; absent reads as 0.
     */
    public long getLongSlot12() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 30237)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 30237)).longValue();
        }
        int d = __offset(12);
        if (d != 0) {
            return this.bb.getLong(d + this.bb_pos);
        }
        return 0;
    }

    /**
     * Field 5 (addInt5); absent reads as 0.
     */
    public int getIntSlot14() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 163876)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 163876)).intValue();
        }
        int d = __offset(14);
        if (d != 0) {
            return this.bb.getInt(d + this.bb_pos);
        }
        return 0;
    }

    /**
     * Field 7 (addBool7) is stored as one byte. Any nonzero byte gives true; an absent field or a
     * zero byte gives false.
     */
    public boolean getFlagSlot18() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 5589219)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5589219)).booleanValue();
        }
        int d = __offset(18);
        if (d != 0 && this.bb.get(d + this.bb_pos) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Field 6 (addInt6); absent reads as 0.
     */
    public int getIntSlot16() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 14024321)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14024321)).intValue();
        }
        int d = __offset(16);
        if (d != 0) {
            return this.bb.getInt(d + this.bb_pos);
        }
        return 0;
    }

    /**
     * Follows the relative offset stored at index i and returns the absolute position it points
     * to.
     */
    public static int indirect(int i, ByteBuffer byteBuffer) {
        return Table.__indirect(i, byteBuffer);
    }

    /**
     * Opens a table with 8 slots, matching field indices 0 through 7. Every add call before
     * endSprite must target this same builder.
     */
    public static void startSprite(FlatBufferBuilder builder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder}, (Object) null, redirect, 15307163)) {
            PatchProxy.accessDispatch(new Object[]{builder}, (Object) null, changeQuickRedirect, 15307163);
            return;
        }
        builder.startTable(8);
    }

    public static void addFloat0(FlatBufferBuilder builder, float f) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder, new Float(f)}, (Object) null, redirect, 10625419)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Float(f)}, (Object) null, changeQuickRedirect, 10625419);
            return;
        }
        // The third argument is the default. FlatBufferBuilder skips a value equal to it unless
        // force-defaults is on, which is why the getter answers 0.0f for a missing slot.
        builder.addFloat(0, f, 0.0d);
    }

    public static void addFloat1(FlatBufferBuilder builder, float f) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder, new Float(f)}, (Object) null, redirect, 7398191)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Float(f)}, (Object) null, changeQuickRedirect, 7398191);
            return;
        }
        builder.addFloat(1, f, 0.0d);
    }

    public static void addFloat2(FlatBufferBuilder builder, float f) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder, new Float(f)}, (Object) null, redirect, 7871271)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Float(f)}, (Object) null, changeQuickRedirect, 7871271);
            return;
        }
        builder.addFloat(2, f, 0.0d);
    }

    public static void addFloat3(FlatBufferBuilder builder, float f) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder, new Float(f)}, (Object) null, redirect, 1981018)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Float(f)}, (Object) null, changeQuickRedirect, 1981018);
            return;
        }
        builder.addFloat(3, f, 0.0d);
    }

    /**
     * Writes field 4 as a long with default 0L.
     */
    public static void addLong4(FlatBufferBuilder builder, long j) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder, new Long(j)}, (Object) null, redirect, 7886687)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Long(j)}, (Object) null, changeQuickRedirect, 7886687);
            return;
        }
        builder.addLong(4, j, 0L);
    }

    /**
     * Writes field 5 as an int with default 0.
     */
    public static void addInt5(FlatBufferBuilder builder, int i) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(i)}, (Object) null, redirect, 2242214)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(i)}, (Object) null, changeQuickRedirect, 2242214);
            return;
        }
        builder.addInt(5, i, 0);
    }

    /**
     * Writes field 6 as an int with default 0.
     */
    public static void addInt6(FlatBufferBuilder builder, int i) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(i)}, (Object) null, redirect, 8447663)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(i)}, (Object) null, changeQuickRedirect, 8447663);
            return;
        }
        builder.addInt(6, i, 0);
    }

    /**
     * Writes field 7 as a boolean with default false.
     */
    public static void addBool7(FlatBufferBuilder builder, boolean z) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The boolean is boxed as a byte of 1 or 0 for the redirect, matching createSprite.
        if (PatchProxy.isSupport(new Object[]{builder, new Byte(z ? (byte) 1 : (byte) 0)}, (Object) null, redirect, 7020581)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Byte(z ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, 7020581);
            return;
        }
        builder.addBoolean(7, z, false);
    }

    /**
     * Writes the vtable and returns the table's offset. The builder needs that offset to reference
     * the table, for example as a root or a vector element.
     */
    public static int endSprite(FlatBufferBuilder builder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder}, (Object) null, redirect, 5384243)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{builder}, (Object) null, changeQuickRedirect, 5384243)).intValue();
        }
        return builder.endTable();
    }

    /**
     * Builds a whole Sprite in one call and returns its offset. f through f4 map to fields 0 to 3,
     * j to field 4, i and i2 to fields 5 and 6, and z to field 7.
     */
    public static int createSprite(FlatBufferBuilder builder, float f, float f2, float f3, float f4, long j, int i, int i2, boolean z) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{builder, new Float(f), new Float(f2), new Float(f3), new Float(f4), new Long(j), new Integer(i), new Integer(i2), new Byte(z ? (byte) 1 : (byte) 0)}, (Object) null, redirect, 1032896)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{builder, new Float(f), new Float(f2), new Float(f3), new Float(f4), new Long(j), new Integer(i), new Integer(i2), new Byte(z ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, 1032896)).intValue();
        }
        // Fields are added widest first, with the long before the ints and floats and the boolean
        // last, so the builder needs less alignment padding. Slot positions in the vtable do not
        // depend on this order.
        builder.startTable(8);
        addLong4(builder, j);
        addInt6(builder, i2);
        addInt5(builder, i);
        addFloat3(builder, f4);
        addFloat2(builder, f3);
        addFloat1(builder, f2);
        addFloat0(builder, f);
        addBool7(builder, z);
        return endSprite(builder);
    }
}
