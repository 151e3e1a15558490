package com.meituan.msc.utils;

import android.graphics.Rect;

import com.meituan.msc.uimanager.Vec3Table;

/**
 * Edge rects of the custom list's items: a group's padding shared out to its items. How the
 * padding is shared is a guess from the callers: an item of a group laid out as a whole takes only
 * the side padding; an item laid out alone takes the sides, and the top as the group's first item,
 * the bottom as its last.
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
}
