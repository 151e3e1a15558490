package com.meituan.android.uitool.helper.mode;

import android.graphics.Rect;
import android.view.View;

/**
 * An element picked on the page: the view and where it is on the screen.
 */
public class Mode {

    public final View view;
    public final Rect rect;

    public Mode(View view) {
        this.view = view;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        this.rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public View getView() {
        return view;
    }

    public Rect getRect() {
        return rect;
    }
}
