/*
 * Defines int bit masks and wraps a single int value built from them; the int constructor stores
 * its argument unless the call is redirected.
 */
package com.meituan.msi.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("ALL")
public class ModeFlags {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int FLAG_1 = 1;//0000 0000 0000 0000 0000 0000 0000 0001

    public static final int FLAG_2 = 1 << 1;//0000 0000 0000 0000 0000 0000 0000 0010

    /**
     * 1 | 2 = 3, so FLAG_3 sets both of the two lowest bits.
     */
    public static final int FLAG_3 = FLAG_1 | FLAG_2;//0000 0000 0000 0000 0000 0000 0000 0011

    public static final int FLAG_16 = 1 << 4;//0000 0000 0000 0000 0000 0000 0001 0000

    /**
     * 16 | 1 = 17, so FLAG_17 combines FLAG_16 and FLAG_1.
     */
    public static final int FLAG_17 = FLAG_16 | FLAG_1;//0000 0000 0000 0000 0000 0000 0001 0001

    /**
     * Bit 8 alone, value 256.
     */
    public static final int FLAG_256 = 1<<8;


    /**
     * A value such as 17 holds the bits of FLAG_1 and FLAG_16 and none of FLAG_2, since 17 & 2 is
     * 0.
     */
    public int value;

    /**
     * Leaves value at 0, meaning no flag bit is set.
     */
    public ModeFlags() {
    }

    public ModeFlags(int value) {
        Object[] args = {new Integer(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6608331)) {
            PatchProxy.accessDispatch(args, this, redirect, 6608331);
            return;
        }
        this.value = value;
    }

}
