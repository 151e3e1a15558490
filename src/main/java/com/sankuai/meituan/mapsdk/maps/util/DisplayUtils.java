/*
 * Looks up the device's default display and derives screen metrics from it. getRealScreenSize goes
 * through getDisplay, which prefers an Activity's own window manager and otherwise asks for the
 * system window service. Each method first offers its call to PatchProxy and, when isSupport
 * agrees, returns the dispatched result instead of running its body.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DisplayUtils {
    /**
     * Shared by the PatchProxy checks in all three methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Display getDisplay(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 4792966)) {
            return (Display) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 4792966);
        }

        WindowManager windowManager = null;
        if (context instanceof Activity) {
            windowManager = ((Activity)context).getWindowManager();
        } else {
            windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        }

        // A missing window manager yields null, so callers must check the result.
        return windowManager == null ? null : windowManager.getDefaultDisplay();
    }

    public static Point getRealScreenSize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1608450)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 1608450);
        }

        Display display = getDisplay(context);
        // Returned even when no display is found, staying at (0, 0) in that case.
        Point realScreenSize = new Point();

        if (display != null) {
            // getRealSize reports the full display size without subtracting system decorations.
            display.getRealSize(realScreenSize);
        }

        return realScreenSize;
    }

    public static int getStatusBarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 12314814)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 12314814);
        }

        // getIdentifier returns 0 when the platform has no such dimension, so the height then
        // falls back to 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
