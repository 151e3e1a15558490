package com.meituan.msc.mmpviews.swiper;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The swiper's view, whose autoplay runs on a {@link SwiperTimerTaskManager} timer while it is
 * there (a type only; the swiper's rendering is not written).
 */
public class SwiperShellView extends FrameLayout {

    public SwiperShellView(Context context) {
        super(context);
    }
}
