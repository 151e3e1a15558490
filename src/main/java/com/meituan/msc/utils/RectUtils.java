package com.meituan.msc.utils;

import android.graphics.Rect;

import com.meituan.msc.uimanager.Vec3Table;

/**
 * Padding rects of the sticky sections and headers.
 */
public class RectUtils {

    /**
     * The four edges of a table (0 left, 1 top, 2 right, 3 bottom) as a rect, in whole pixels.
     */
    public static Rect toRect(Vec3Table table) {
        return new Rect((int) table.get(0), (int) table.get(1), (int) table.get(2), (int) table.get(3));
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
