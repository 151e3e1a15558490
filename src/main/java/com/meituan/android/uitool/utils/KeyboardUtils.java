package com.meituan.android.uitool.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Map;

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
        Window window = activity.getWindow();
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(heightListener(window, listener));
    }

    private static ViewTreeObserver.OnGlobalLayoutListener heightListener(final Window window, final OnKeyboardChangeListener listener) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                int height = getKeyboardHeight(window);
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onKeyboardChanged(height);
                }
            }
        };
    }

    private static final Map<Window, ViewTreeObserver.OnGlobalLayoutListener> HEIGHT_LISTENERS = new HashMap<>();

    /**
     * The keyboard's height in pixels: the part of the window below its visible frame.
     */
    public static int getKeyboardHeight(Window window) {
        View decorView = window.getDecorView();
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        return Math.max(0, decorView.getRootView().getHeight() - frame.bottom);
    }

    /**
     * Like setOnKeyboardChangeListener, for one listener per window that release takes off again.
     */
    public static void addHeightListener(Activity activity, final OnKeyboardChangeListener listener) {
        final Window window = activity.getWindow();
        release(window);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = heightListener(window, listener);
        HEIGHT_LISTENERS.put(window, layoutListener);
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static void release(Window window) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = HEIGHT_LISTENERS.remove(window);
        if (layoutListener != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Heights of 35px or less are the window's own insets, not the keyboard.
     */
    public static boolean isKeyboardShown(Activity activity) {
        return activity != null && getKeyboardHeight(activity.getWindow()) > 35;
    }

    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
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
