/*
 * Int flag constants: FLAG_ONE, FLAG_TWO and FLAG_FOUR are single distinct bits, while FLAG_NONE,
 * -1, has every bit set.
 */
package com.sankuai.xm.im;

import com.meituan.robust.ChangeQuickRedirect;

public class ImFlags {
    public static final int FLAG_FOUR = 4;
    public static final int FLAG_NONE = -1;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
}
