package com.meituan.msc.utils;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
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
     * The nearest view above the given one that is of the type; null when none is.
     */
    @Nullable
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

    /**
     * The first view of the type under the given one, its children searched in order, each one's
     * own subtree before the next child; null when none is.
     */
    @Nullable
    public static <T> T findDescendant(View view, Class<T> type) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            T found = findDescendant(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Hides a view in place (invisible, keeping its layout: a list item under its floating sticky
     * copy) or shows it again; nothing for no view.
     */
    public static void setHidden(View view, boolean hidden) {
        if (view != null) {
            view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Makes a view take the touches that land on it (clickable), so they do not fall through to the
     * views under it (a list item's container over an item behind it), or gives that up; nothing for
     * no view. Reading "blocking" as clickable is a guess by the name.
     */
    public static void setTouchBlocking(View view, boolean blocking) {
        if (view != null) {
            view.setClickable(blocking);
        }
    }
}
