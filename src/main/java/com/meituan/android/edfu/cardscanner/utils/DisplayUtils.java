/*
 * Converts density-independent sizes to pixels and reads the default display's size in pixels.
 * Both are static helpers with no state of their own, apart from the redirect hook that each
 * method checks first.
 */
package com.meituan.android.edfu.cardscanner.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Utils for mapping dp to pixels and reading the screen size.
 */
public class DisplayUtils {
    /**
     * PatchProxy checks this hook at the start of every method. When it reports support for that
     * method's id, the method returns the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dpToPx(Context context, int dp) {
        if (PatchProxy.isSupport(new Object[]{context, dp}, null, changeQuickRedirect, 16555214)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, dp}, null, changeQuickRedirect, 16555214);
        }
        // The product is truncated toward zero. For example, 3 dp at density 2.75 gives 8.25,
        // which is returned as 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static Point getScreenSize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11526735)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11526735);
        }
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        return outPoint;
    }
}
