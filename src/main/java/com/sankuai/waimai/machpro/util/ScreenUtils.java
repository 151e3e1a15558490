/*
 * Caches the app's display metrics and the device's real screen metrics in static fields, and
 * answers size, density and navigation bar queries. init fills both fields once from a Context.
 * Every getter below reads those fields, so it throws NullPointerException if called before init.
 * The navigation bar methods instead query the given Activity each time. getNavigationBarHeight
 * returns a system dimension only when both isNavigationBarVisible and hasNavigationBar report a
 * bar.
 */
package com.sankuai.waimai.machpro.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtils {
    public static DisplayMetrics displayMetrics;
    /**
     * Full physical screen size from getRealMetrics, kept in a separate object from
     * displayMetrics.
     */
    public static DisplayMetrics realDisplayMetrics;

    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // Example: a real size of 1080x2400 and a usable size of 1080x2274 leave a 126-pixel
        // height gap, so the method returns true. A gap in either dimension counts.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    public static int getNavigationBarHeight(Activity activity) {
        int result = 0;
        // The checks short-circuit from left to right, so a null activity returns 0 before
        // anything dereferences it.
        if (activity == null || !isNavigationBarVisible(activity) || !hasNavigationBar(activity)) {
            return result;
        }
        // Only whether the framework declares the config_showNavigationBar boolean is checked, not
        // its value. An id of 0 gives 0.
        int resourceId = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            return activity.getResources().getDimensionPixelSize(activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
        }
        return 0;
    }

    public static void init(Context context) {
        // Returns early once set, so later calls with another Context keep the first metrics.
        if (displayMetrics != null) {
            return;
        }
        displayMetrics = context.getResources().getDisplayMetrics();
        DisplayMetrics dm = new DisplayMetrics();
        dm.setTo(displayMetrics);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        realDisplayMetrics = dm;
    }

    // Landscape: content narrower than the real screen; portrait: a bottom gap between 10dp and 100dp.
    public static boolean isNavigationBarVisible(Activity activity) {
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);

        View decorView = activity.getWindow().getDecorView();
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE.
        if (2 == activity.getResources().getConfiguration().orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            // A content view that has not been laid out has width 0, which differs from the screen
            // width and so yields true.
            if (size.x != contentView.getWidth()) {
                return true;
            }
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            float navBarY = MachProUtil.dpToPx(10.0F);
            // At density 3 the bounds are 30 and 300 pixels. A 126-pixel gap below the visible
            // frame returns true, while a gap of 0 or one above 300 returns false.
            return navBarY < (size.y - rect.bottom) && (size.y - rect.bottom) < MachProUtil.dpToPx(100.0F);
        }
        return false;
    }


    public static int getDensityDpi() {
        return displayMetrics.densityDpi;
    }

    public static float getDensity() {
        return displayMetrics.density;
    }

    public static int getRealHeight() {
        return realDisplayMetrics.heightPixels;
    }

    public static int getRealWidth() {
        return realDisplayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

}
