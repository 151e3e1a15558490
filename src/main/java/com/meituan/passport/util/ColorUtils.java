package com.meituan.passport.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Helpers of passport's account screens.
 */
public class ColorUtils {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Closes the soft keyboard that the view (or the screen's focused view) holds.
     */
    public static void hideSoftInput(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        View target = view != null ? view : activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (target != null && manager != null) {
            manager.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }
}
