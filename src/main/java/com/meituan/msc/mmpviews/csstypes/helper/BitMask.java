/*
 * Packs up to 32 boolean flags into one int, where position n maps to the bit value 1 << n. Single
 * flags are set, cleared or tested by position, and groups of flags by a mask built beforehand.
 * Each method first asks PatchProxy, and when PatchProxy reports support the dispatched call runs
 * instead of the body.
 */
package com.meituan.msc.mmpviews.csstypes.helper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitMask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bit n is one when flag n is on; the constructor starts it at 0, so every flag reads false
     * until it is set.
     */
    public int flags;

    public BitMask() {
        ChangeQuickRedirect changeQuickRedirect = BitMask.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9768447)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9768447);
        } else {
            flags = 0;
        }
    }

    public void setBit(int position, boolean value) {
        ChangeQuickRedirect changeQuickRedirect = BitMask.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{position, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4281)) {
            PatchProxy.accessDispatch(new Object[]{position, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4281);
        } else {
            // Java uses only the low five bits of an int shift count, so position 3 gives mask 8
            // and position 35 gives that same mask.
            int mask = 1 << position;
            if (value) {
                flags = flags | mask;
            } else {
                // ANDing with the complement clears only the bits of the mask; for example, flags
                // 0b1011 with position 1 become 0b1001.
                flags = flags & (~mask);
            }
        }
    }

    /**
     * Works like setBit but applies every bit of a mask built beforehand at once, so a mask of 0
     * leaves flags unchanged.
     */
    public void setMask(int mask, boolean value) {
        ChangeQuickRedirect changeQuickRedirect = BitMask.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{mask, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11527167)) {
            PatchProxy.accessDispatch(new Object[]{mask, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11527167);
        } else {
            if (value) {
                flags = flags | mask;
            } else {
                flags = flags & (~mask);
            }
        }
    }

    public boolean isBitSet(int position) {
        ChangeQuickRedirect changeQuickRedirect = BitMask.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, 10855852)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, 10855852)).booleanValue();
        }
        int mask = 1 << position;
        return (flags & mask) == mask;
    }

    public boolean containsAll(int mask) {
        ChangeQuickRedirect changeQuickRedirect = BitMask.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{mask}, this, changeQuickRedirect, 1213354)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mask}, this, changeQuickRedirect, 1213354)).booleanValue();
        }
        // Returns true only when every bit of mask is set; for example, flags 0b0110 contain
        // 0b0100 but not 0b0101, and a mask of 0 always yields true.
        return (flags & mask) == mask;
    }

    public void enableBit(int position) {
        ChangeQuickRedirect changeQuickRedirect = BitMask.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, 3516208)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, 3516208);
        } else {
            setBit(position, true);
        }
    }
}
