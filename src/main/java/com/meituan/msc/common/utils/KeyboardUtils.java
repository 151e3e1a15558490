package com.meituan.msc.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard of the views of a page.
 */
public class KeyboardUtils {

    /**
     * Asks the input method of the context to show the keyboard for the view (which should have
     * the focus); does nothing without a view, a context or an input method.
     */
    public static void showSoftInput(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
}
