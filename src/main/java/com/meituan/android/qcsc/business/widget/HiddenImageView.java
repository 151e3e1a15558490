/*
 * An ImageView that can rest partly slid off toward one edge and faded, and slides back in when
 * tapped while in that hidden state. Attributes read during construction set the fade alpha, the
 * slide distance (a fixed pixel count or a fraction of the measured size), the edge and the
 * animation length. setState jumps straight to either resting pose, while animateShow and
 * animateHide tween translation and alpha between the two poses. All three take their offsets from
 * getHiddenOffsetX and getHiddenOffsetY. Clicks reach onClick first, which either plays the show
 * animation and then forwards the click, or forwards it at once.
 */
package com.meituan.android.qcsc.business.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meituan.android.qcsc.business.AppResources;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressLint("AppCompatCustomView")
public class HiddenImageView extends ImageView implements View.OnClickListener {

    /**
     * Values for the state field; 0 is also the int default, so a view whose state was never set
     * is treated as hidden by onClick and onSizeChanged.
     */
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_SHOWN = 1;

    @IntDef({
            STATE_HIDDEN,
            STATE_SHOWN
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * Edge the view slides toward when hidden; LEFT and RIGHT move it on X only, TOP and BOTTOM on
     * Y only, and any other value gives no offset.
     */
    public static final int ORIENTATION_LEFT = 1;
    public static final int ORIENTATION_TOP = 2;
    public static final int ORIENTATION_RIGHT = 3;
    public static final int ORIENTATION_BOTTOM = 4;

    @IntDef({
            ORIENTATION_LEFT,
            ORIENTATION_TOP,
            ORIENTATION_RIGHT,
            ORIENTATION_BOTTOM
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface HiddenOrientation {
    }

    /**
     * Listener supplied through setOnClickListener; the platform-level listener stays this view so
     * taps can be intercepted first.
     */
    public View.OnClickListener clickListener;
    public float hiddenAlpha;
    public int hiddenTranslation;
    public int animDuration;
    /**
     * When above zero, this fraction of the measured width or height replaces hiddenTranslation as
     * the slide distance.
     */
    public float hiddenTranslationRatio;
    public int orientation;

    /**
     * Current resting pose, written only by setState.
     */
    public int state;

    public HiddenImageView(Context context) {
        super(context);
        initView(context, null);
    }

    public HiddenImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public HiddenImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public HiddenImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void notifyClickListener() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    /**
     * Ratio example: ratio 0.5, orientation LEFT, measured width 200 gives -100. Pixel example:
     * ratio 0, hiddenTranslation 40, orientation RIGHT gives +40. TOP and BOTTOM give 0 here.
     */
    public final float getHiddenOffsetX() {
        float value = 0.0f;
        if (hiddenTranslationRatio > 0.0f) {
            switch (orientation) {
                case ORIENTATION_LEFT:
                    value = -getMeasuredWidth() * hiddenTranslationRatio;
                    break;
                case ORIENTATION_RIGHT:
                    value = +getMeasuredWidth() * hiddenTranslationRatio;
                    break;
            }
        } else {
            switch (orientation) {
                case ORIENTATION_LEFT:
                    value = -hiddenTranslation;
                    break;
                case ORIENTATION_RIGHT:
                    value = +hiddenTranslation;
                    break;
            }
        }

        return value;
    }

    /**
     * Vertical counterpart of getHiddenOffsetX, where negative moves up; before the first measure
     * the ratio mode yields 0 because the measured height is still 0.
     */
    public final float getHiddenOffsetY() {
        float value = 0.0f;
        if (hiddenTranslationRatio > 0.0f) {
            switch (orientation) {
                case ORIENTATION_TOP:
                    value = -getMeasuredHeight() * hiddenTranslationRatio;
                    break;
                case ORIENTATION_BOTTOM:
                    value = +getMeasuredHeight() * hiddenTranslationRatio;
                    break;
            }
        } else {
            switch (orientation) {
                case ORIENTATION_TOP:
                    value = -hiddenTranslation;
                    break;
                case ORIENTATION_BOTTOM:
                    value = +hiddenTranslation;
                    break;
            }
        }

        return value;
    }

    /**
     * Defaults when an attribute is absent: alpha 0.5, translation 0 px, ratio 0 (so pixel mode is
     * used), orientation RIGHT, duration 300 ms.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AppResources.Styleable.HiddenImageView);
        hiddenAlpha = typedArray.getFloat(AppResources.Styleable.HiddenImageView_qcsc_hidden_alpha, 0.5f);
        hiddenTranslation = typedArray.getDimensionPixelSize(AppResources.Styleable.HiddenImageView_qcsc_hidden_translation, 0);
        hiddenTranslationRatio = typedArray.getFloat(AppResources.Styleable.HiddenImageView_qcsc_hidden_translation_ratio, 0.0f);
        orientation = typedArray.getInt(AppResources.Styleable.HiddenImageView_qcsc_hidden_orientation, ORIENTATION_RIGHT);
        animDuration = typedArray.getInt(AppResources.Styleable.HiddenImageView_qcsc_anim_duration, 300);
        typedArray.recycle();
    }

    public final void initView(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        // Registers through super because the override below would store this view as
        // clickListener, and a click would then loop back into onClick.
        super.setOnClickListener(this);
    }

    /**
     * Tweens from the hidden pose to the shown one: both translations from their hidden offsets to
     * 0 and alpha from hiddenAlpha to 1, all in parallel over animDuration.
     */
    public final void animateShow(Runnable runnable) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(this,
                "translationX",
                getHiddenOffsetX(), 0);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(this,
                "translationY",
                getHiddenOffsetY(), 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this,
                "alpha",
                hiddenAlpha, 1.0f);

        animatorSet.playTogether(translationX, translationY, alpha);
        animatorSet.setDuration(animDuration);
        // Clicks are disabled while the tween runs so a second tap cannot start an overlapping
        // animation; both end and cancel turn them back on, but only a normal end runs the
        // callback.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The callback runs before clicks are re-enabled.
                runnable.run();
                setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * Mirror of animateShow, going from the shown pose to the hidden offsets and hiddenAlpha;
     * offsets are computed at call time, so ratio mode needs the view already measured.
     */
    public final void animateHide(Runnable runnable) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(this, "translationX",
                0, getHiddenOffsetX());
        ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY",
                0, getHiddenOffsetY());
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1.0f, hiddenAlpha);

        animatorSet.playTogether(translationX, translationY, alpha);
        animatorSet.setDuration(animDuration);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                runnable.run();
                setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    @Override
    public void onClick(View view) {
        // A hidden view first slides back in, then reports the click
        if (state == STATE_HIDDEN) {
            // The forwarded click waits until the slide-in animation ends.
            animateShow(this::notifyClickListener);
        } else {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reapplies the pose because ratio-based offsets depend on the measured size, which is 0
        // until the first layout; since state starts at 0, this also puts a new view into its
        // hidden pose.
        setState(state);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        clickListener = l;
        // Re-registers this view so clicks keep routing through onClick whatever listener was
        // passed, null included.
        super.setOnClickListener(this);
    }

    public int getState() {
        return state;
    }

    /**
     * Jumps without animation; any value other than STATE_SHOWN applies the hidden pose, yet the
     * value is stored as given.
     */
    public void setState(@State int state) {
        if (STATE_SHOWN == state) {
            setAlpha(1.0f);
            setTranslationX(0.0f);
            setTranslationY(0.0f);
        } else {
            setAlpha(hiddenAlpha);
            setTranslationX(getHiddenOffsetX());
            setTranslationY(getHiddenOffsetY());
        }
        this.state = state;
    }
}
