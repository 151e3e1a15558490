package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;
import android.view.View;

/**
 * The snackbar builder under its short names: k makes one, P shows it, s gives its view, A sets
 * the background color, F the corner radius, O single-line text, d and e add an icon at the
 * start or the end, n centers the text.
 */
public class d extends SnackbarBuilder {

    public d(Activity activity, CharSequence text, int duration) {
        super(activity, text, duration);
    }

    public d(View parentView, CharSequence text, int duration) {
        super(parentView, text, duration);
    }

    public static d k(View parentView, CharSequence text, int duration) {
        return new d(parentView, text, duration);
    }

    public void P() {
        show();
    }

    public View s() {
        return getView();
    }

    public d n() {
        setCenterAligned();
        return this;
    }

    public d A(int color) {
        setBackgroundColor(color);
        return this;
    }

    public d F(int radius) {
        setCornerRadius(radius);
        return this;
    }

    public d O(boolean singleLine) {
        setSingleLine(singleLine);
        return this;
    }

    public d d(View icon) {
        addIconAtStart(icon);
        return this;
    }

    public d e(View icon) {
        addIconAtEnd(icon);
        return this;
    }
}
