/*
 * Converts between density-independent pixels and physical pixels using the display density from
 * the Context's resources, rounding by adding 0.5 before truncating to int. Each method first
 * offers the call to PatchProxy and returns its boxed result when a redirect is supported.
 */
package com.meituan.android.paybase.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DensityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dpToPx(Context context, float dp) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, 2495168)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, 2495168)).intValue();
        }
        // Example: density 2.75 and 10 dp give 27.5 + 0.5 = 28.0, so 28 px.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(px)}, null, changeQuickRedirect, 12028320)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(px)}, null, changeQuickRedirect, 12028320)).intValue();
        }
        // Example: 28 px at density 2.75 gives about 10.18 + 0.5, truncated to 10 dp.
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
