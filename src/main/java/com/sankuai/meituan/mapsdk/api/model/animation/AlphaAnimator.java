/*
 * Fades a marker by animating a float from the configured start alpha to the end alpha and passing
 * each animated value to the marker's setAlpha, while BaseAnimator supplies the timing, repeat
 * settings and listener wiring.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.interfaces.MarkerDelegate;
import com.sankuai.meituan.mapsdk.maps.model.animation.AlphaAnimation2;
import com.sankuai.meituan.mapsdk.maps.model.animation.BaseAnimation;

public class AlphaAnimator extends BaseAnimator {
    public AlphaAnimator(MarkerDelegate target, BaseAnimation options) {
        super(target, options);
        // The options must be an AlphaAnimation2, or this cast throws ClassCastException.
        AlphaAnimation2 alphaOptions = (AlphaAnimation2) options;
        float from = alphaOptions.getFromAlpha();
        float to = alphaOptions.getToAlpha();
        this.setObjectValues(from, to);
    }

    @Override
    public void updateValue(ValueAnimator animator) {
        float alpha = (float) animator.getAnimatedValue();
        target.setAlpha(alpha);
    }
}
