package com.meituan.android.barcodecashier.widget.indicator.slidebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * A scroll bar drawn as the chosen tab's background; by default as wide as the tab
 * ({@link #getMeasurement} answers the position's own measure, a subclass may change both).
 */
public class CenterBackgroundScrollBar implements ScrollBar {

    private final Drawable drawable;

    public CenterBackgroundScrollBar(Context context, int drawableRes, ScrollBarStyle style) {
        this.drawable = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public Drawable getSlideDrawable() {
        return drawable;
    }

    /** 0: the tab's own width. */
    @Override
    public int getSlideWidth(int position) {
        return 0;
    }

    public int getMeasurement(int position) {
        return position;
    }
}
