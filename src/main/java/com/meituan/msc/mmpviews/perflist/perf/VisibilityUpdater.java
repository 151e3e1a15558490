package com.meituan.msc.mmpviews.perflist.perf;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.image.ImageViewHost;

/**
 * Brings the visibility state of a perf list item's views up to date after a view was made in it:
 * each image of the item under the root view plays its animated image while it is on screen and
 * stops it otherwise. Reading "visibility" as the images' play state is a guess by the name and by
 * the image view's own visibility refresh.
 */
public class VisibilityUpdater {

    /**
     * Nothing for no root view (the item's root is not made yet); the root tag is the item's.
     */
    public static void update(View rootView, int rootTag) {
        if (rootView == null) {
            return;
        }
        refresh(rootView);
    }

    private static void refresh(View view) {
        if (view instanceof ImageViewHost) {
            ((ImageViewHost) view).refreshVisibility();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refresh(group.getChildAt(i));
            }
        }
    }
}
