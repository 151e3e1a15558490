/*
 * A frame layout that paints itself as a white card with 8 dp corners and raises itself 2 dp,
 * converting both values to pixels with the screen density.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card: a white, round-cornered frame a little above its parent.
 */
public class LCardView extends FrameLayout {
    private static final float CORNER_RADIUS_DP = 8f;
    private static final float ELEVATION_DP = 2f;

    public LCardView(Context context) {
        this(context, null);
    }

    public LCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // On a density of 3, the corner radius becomes 24 px and the elevation 6 px.
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(CORNER_RADIUS_DP * density);
        setBackground(background);
        setElevation(ELEVATION_DP * density);
    }
}
