package com.meituan.msc.utils;

import android.graphics.Rect;

import com.meituan.msc.uimanager.Vec3Table;

/**
 * Edge rects of the custom list's items and of the sticky sections and headers. How a group's
 * padding is shared out to its items is a guess from the callers: an item of a group laid out as a
 * whole takes only the side padding; an item laid out alone takes the sides, and the top as the
 * group's first item, the bottom as its last.
 */
public class RectUtils {

    /**
     * Left 0, top 1, right 2, bottom 3, in whole pixels.
     */
    public static Rect toRect(Vec3Table table) {
        if (table == null) {
            return new Rect();
        }
        return new Rect((int) table.get(0), (int) table.get(1), (int) table.get(2), (int) table.get(3));
    }

    public static Rect applyGroupSpacing(Rect out, Rect padding) {
        if (padding != null) {
            out.left = padding.left;
            out.right = padding.right;
        }
        return out;
    }

    public static Rect applyItemSpacing(Rect out, Rect padding, int count, int index) {
        applyGroupSpacing(out, padding);
        if (padding != null) {
            if (index == 0) {
                out.top = padding.top;
            }
            if (index == count - 1) {
                out.bottom = padding.bottom;
            }
        }
        return out;
    }

    /**
     * A child's padding inside a section: the section's left and right padding add to every
     * child's, its top only to the first child's and its bottom only to the last child's (a
     * guess: the section's padding surrounds its children as a whole).
     */
    public static Rect adjustForSection(Rect rect, Rect sectionRect, int childCount, int index) {
        Rect result = new Rect(rect);
        if (sectionRect == null) {
            return result;
        }
        result.left += sectionRect.left;
        result.right += sectionRect.right;
        if (index == 0) {
            result.top += sectionRect.top;
        }
        if (index == childCount - 1) {
            result.bottom += sectionRect.bottom;
        }
        return result;
    }
}
