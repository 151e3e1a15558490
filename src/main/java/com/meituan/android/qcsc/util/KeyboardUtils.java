/*
 * Shows or hides the soft keyboard for a view through the context's InputMethodManager; every
 * method returns quietly on a null context, view or activity, and the other names forward to
 * showKeyboard or hideKeyboard.
 */
package com.meituan.android.qcsc.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Showing and hiding the soft keyboard.
 */
public class KeyboardUtils {

    public static InputMethodManager manager(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager manager = manager(context);
        if (manager == null || view == null) {
            return;
        }
        // The input method shows only for the focused view, so focus is requested first.
        view.requestFocus();
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = manager(context);
        if (manager == null || view == null) {
            return;
        }
        // A view that is not attached to a window has a null token, and then nothing is hidden.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void b(Context context, View view) {
        hideKeyboard(context, view);
    }

    /**
     * Hides the keyboard of the activity's focused view.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // When no view has focus, the decor view supplies a token for the same window.
        hideKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
    }
}
