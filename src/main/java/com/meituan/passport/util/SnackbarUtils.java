/*
 * Builds Snackbars of Snackbar.LENGTH_SHORT on a view, from a string resource or from text; each
 * is returned unshown, so callers call show().
 */
package com.meituan.passport.util;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Makes the short notices of passport's account screens.
 */
public class SnackbarUtils {

    public static Snackbar make(View view, int textRes) {
        return Snackbar.make(view, textRes, Snackbar.LENGTH_SHORT);
    }

    public static Snackbar make(View view, CharSequence text) {
        return Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
    }
}
