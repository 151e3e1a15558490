/*
 * Scales a page from 1.0 when centred down to the given scale at one page or more away,
 * interpolating linearly in between.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.support.annotation.NonNull;
import android.view.View;

public class ScalePageTransformer implements MPViewPager.PageTransformer {

    public float scale;

    public ScalePageTransformer(float scale) {
        this.scale = scale;
    }

    @Override
    public void transformPage(@NonNull View view, float position) {
        if (position == 0) {
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        } else if (position >= 1 || position <= -1) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }

        if (position < 0 && position > -1) {
            // This and the positive branch both reduce to 1 - (1 - scale) * |position|; with scale
            // 0.8, position -0.5 or 0.5 gives 0.9.
            float scaleFactor = 1.0f - (1.0f - scale) * Math.abs(position);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }

        if (position > 0 && position < 1) {
            float scaleFactor = scale + (1.0f - position) * (1.0f - scale);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }

    }
}
