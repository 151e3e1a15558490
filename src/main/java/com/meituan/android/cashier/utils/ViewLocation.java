package com.meituan.android.cashier.utils;

import android.view.View;

/**
 * Where a view is and how big it is, in pixels.
 */
public class ViewLocation {

    public int left;
    public int top;
    public int width;
    public int height;

    /**
     * The view's place in its window.
     */
    public static ViewLocation locate(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return of(view, location);
    }

    /**
     * The view's place on the screen.
     */
    public static ViewLocation locateOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return of(view, location);
    }

    private static ViewLocation of(View view, int[] location) {
        ViewLocation viewLocation = new ViewLocation();
        viewLocation.left = location[0];
        viewLocation.top = location[1];
        viewLocation.width = view.getWidth();
        viewLocation.height = view.getHeight();
        return viewLocation;
    }
}
