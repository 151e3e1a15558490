package com.meituan.android.barcodecashier.widget.indicator.slidebar;

import android.graphics.drawable.Drawable;

/**
 * What marks the chosen tab of a {@link com.meituan.android.barcodecashier.widget.indicator.ScrollIndicatorView}:
 * a drawable of a given width, placed as its style says.
 */
public interface ScrollBar {

    /** Where the mark goes: behind the tab's text (centred background). */
    enum ScrollBarStyle {
        CENTENT_BACKGROUND
    }

    Drawable getSlideDrawable();

    /** The mark's width (px) at the tab of the position. */
    int getSlideWidth(int position);
}
