/*
 * Uses the system display metrics, not those of any context.
 */
package com.meituan.android.paydebugkit.library.util;

import android.content.res.Resources;

/**
 * Dimension helpers of the debug kit.
 */
public final class DimensionUtils {
    private DimensionUtils() {}

    public static int dpToPx(float dp) {
        // Adds 0.5 before truncating to round; at density 2.75, 3dp gives 8.25 + 0.5 = 8.75, so 8.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
