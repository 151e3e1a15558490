package com.meituan.msc.utils;

import android.view.View;
import android.view.ViewParent;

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

    /**
     * The closest view above the view (not the view itself) that is of the type; null for none.
     */
    public static <T> T findAncestor(View view, Class<T> type) {
        ViewParent parent = view != null ? view.getParent() : null;
        while (parent != null) {
            if (type.isInstance(parent)) {
                return type.cast(parent);
            }
            parent = parent.getParent();
        }
        return null;
    }
}
