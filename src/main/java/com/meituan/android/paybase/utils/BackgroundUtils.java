package com.meituan.android.paybase.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Backgrounds of the pay pages' cards: a plain colour with rounded corners.
 */
public final class BackgroundUtils {

    private BackgroundUtils() {
    }

    /** A rectangle of the colour with corners of the radius (in pixels). */
    public static Drawable createRoundedBackground(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
