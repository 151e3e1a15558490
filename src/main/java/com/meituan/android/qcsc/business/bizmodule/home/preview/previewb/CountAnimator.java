package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Animations of the car type bar: a count badge that appears, goes, or counts up or down (the new
 * number slides in from below or above), and a label that grows to the selected size (18sp) or
 * shrinks to the normal one (15sp).
 */
public class CountAnimator {
    private static final long DURATION = 200L;
    private static final float NORMAL_TEXT_SP = 15.0f;
    private static final float SELECTED_TEXT_SP = 18.0f;

    private final Context context;
    private final float normalTextHeight;

    public CountAnimator(Context context) {
        this(context, 0.0f, 0.0f);
    }

    /**
     * The heights are those of a line of normal and selected label text; the badge's number
     * slides by the normal one, the selected one is not used.
     */
    public CountAnimator(Context context, float normalTextHeight, float selectedTextHeight) {
        this.context = context;
        this.normalTextHeight = normalTextHeight > 0 ? normalTextHeight
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, NORMAL_TEXT_SP, context.getResources().getDisplayMetrics());
    }

    public void animateShow(final TextView textView) {
        textView.setScaleX(0.0f);
        textView.setScaleY(0.0f);
        textView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(DURATION).setListener(null).start();
    }

    /**
     * Shrinks the badge away and then gives it the visibility asked for.
     */
    public void animateHide(final TextView textView, final int visibility) {
        textView.animate().scaleX(0.0f).scaleY(0.0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                textView.animate().setListener(null);
                textView.setVisibility(visibility);
                textView.setText("");
                textView.setScaleX(1.0f);
                textView.setScaleY(1.0f);
            }
        }).start();
    }

    public void animateIncrease(TextView textView, int count) {
        slideTo(textView, count, normalTextHeight);
    }

    public void animateDecrease(TextView textView, int count) {
        slideTo(textView, count, -normalTextHeight);
    }

    private void slideTo(TextView textView, int count, float from) {
        textView.setText(String.valueOf(count));
        textView.setTranslationY(from);
        textView.animate().translationY(0.0f).setDuration(DURATION).setListener(null).start();
    }

    /**
     * An animator taking the label from its current size to the selected or the normal size; the
     * selected label is bold.
     */
    public Animator createSizeAnimator(final TextView textView, boolean selected) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        float from = density > 0 ? textView.getTextSize() / density : NORMAL_TEXT_SP;
        float to = selected ? SELECTED_TEXT_SP : NORMAL_TEXT_SP;
        textView.getPaint().setFakeBoldText(selected);
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (Float) animation.getAnimatedValue());
            }
        });
        return animator;
    }
}
