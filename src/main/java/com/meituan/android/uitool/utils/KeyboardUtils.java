package com.meituan.android.uitool.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard: hiding it and following its height.
 */
public class KeyboardUtils {

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(int currentHeight);
    }

    /**
     * Calls the listener with the keyboard's height (the part of the screen below the visible
     * window frame) each time the window is laid out anew with another height.
     */
    public static void setOnKeyboardChangeListener(Activity activity, final OnKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                decorView.getWindowVisibleDisplayFrame(frame);
                int height = Math.max(0, decorView.getRootView().getHeight() - frame.bottom);
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onKeyboardChanged(height);
                }
            }
        });
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            hideKeyboard(activity.getWindow());
        }
    }

    public static void hideKeyboard(Window window) {
        if (window == null) {
            return;
        }
        View view = window.getDecorView();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
