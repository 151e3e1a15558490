package com.meituan.msc.utils;

import android.view.View;

/**
 * View helpers of the renderer.
 */
public class ViewUtils {

    /**
     * The number of views and the depth of the tree under a root, counted once.
     */
    public static ViewTreeCounter countViewTree(View rootView) {
        ViewTreeCounter counter = new ViewTreeCounter();
        counter.scanViewTree(rootView);
        return counter;
    }
}
