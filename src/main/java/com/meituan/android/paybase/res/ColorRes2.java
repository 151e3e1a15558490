/*
 * Re-exports two colour resource ids from the library's R class as constants that other code can
 * refer to here.
 */
package com.meituan.android.paybase.res;

import com.meituan.android.paybase.R;

/**
 * The pay base library's colours.
 */
public final class ColorRes2 {
    public static final int paybase__base_green = R.color.paybase__base_green;
    public static final int paybase__background_color = R.color.paybase__background_color;

    private ColorRes2() {
    }
}
