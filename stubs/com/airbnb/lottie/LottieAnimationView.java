// Stand-in for com.airbnb.lottie.LottieAnimationView as the app's shrunk animation library names it
// (b = play, c = is animating, e = cancel); only the members the app calls.
package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that plays an animation file by moving its progress from 0 to 1. It draws no animation:
 * it shows its image at the level of its progress (0 to 10000), so a level-list can stand for the frames.
 */
public class LottieAnimationView extends ImageView {

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private String animationName;
    private float progress;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.addUpdateListener(animation -> setProgress((Float) animation.getAnimatedValue()));
    }

    /** Sets the animation file, by its name in the assets. */
    public void setAnimation(String animationName) {
        this.animationName = animationName;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        setImageLevel((int) (progress * 10000));
    }

    public float getProgress() {
        return progress;
    }

    /** Plays the animation from the start. */
    public void b() {
        animator.start();
    }

    /** Whether the animation is playing. */
    public boolean c() {
        return animator.isRunning();
    }

    /** Stops the animation where it is. */
    public void e() {
        animator.cancel();
    }
}
