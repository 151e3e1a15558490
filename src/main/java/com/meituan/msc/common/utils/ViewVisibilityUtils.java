package com.meituan.msc.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

/**
 * Whether a view can be seen: shown, not fully transparent (unless alpha is ignored), with some
 * part on screen when strict, and with every parent shown when parents are checked.
 */
public class ViewVisibilityUtils {

    public static boolean isVisible(View view, boolean strict, boolean ignoreAlpha, boolean checkParents) {
        if (view == null || !isShown(view, ignoreAlpha)) {
            return false;
        }
        if (strict && !view.getGlobalVisibleRect(new Rect())) {
            return false;
        }
        if (checkParents) {
            ViewParent parent = view.getParent();
            while (parent instanceof View) {
                if (!isShown((View) parent, ignoreAlpha)) {
                    return false;
                }
                parent = parent.getParent();
            }
        }
        return true;
    }

    private static boolean isShown(View view, boolean ignoreAlpha) {
        return view.getVisibility() == View.VISIBLE && (ignoreAlpha || view.getAlpha() > 0f);
    }
}
