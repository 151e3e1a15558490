package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The preview's bottom panel that the user swipes up over the map (to the top, under the top bar)
 * or down again. Swiping is off while a header above it resizes.
 */
public class PreviewBottomSwipeLayout extends FrameLayout {

    /** Where a swipe left the panel. */
    public enum SwipeDirection {
        TOP, BOTTOM
    }

    public boolean swipeable = true;
    /** The height at the top of the screen the panel does not cover (the top bar's). */
    public int topExcludeHeight;

    public PreviewBottomSwipeLayout(Context context) {
        super(context);
    }

    public PreviewBottomSwipeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    public void setTopExcludeHeigth(int height) {
        this.topExcludeHeight = height;
    }
}
