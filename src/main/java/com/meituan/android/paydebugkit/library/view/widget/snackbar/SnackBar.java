package com.meituan.android.paydebugkit.library.view.widget.snackbar;

import android.support.v4.view.WindowInsetsCompat;

/**
 * The debug kit's snack bar, as far as its layout uses it: the window insets that its
 * {@link SnackBarLayout} passes on give the bottom inset the bar keeps clear of (the navigation
 * bar). Nothing in the kit shows a bar yet.
 */
public class SnackBar {
    public int bottomInset;

    public void applyWindowInsets(WindowInsetsCompat insets) {
        this.bottomInset = insets.getSystemWindowInsetBottom();
    }
}
