/*
 * Draws a two-layer dot: a filled outer circle, with a smaller filled inner circle on top, centred
 * in a square view whose side is twice the outer start radius. The radii start from layout
 * attributes with dp defaults. Four animator callbacks then overwrite the current radii fields and
 * request a redraw, so onDraw paints whatever the last frame left there. createExpandAnimator and
 * createShrinkAnimator build matching sets that run the same radius ranges in opposite directions,
 * and callers start and cancel them. Every method first asks PatchProxy whether a replacement is
 * registered; if one is, the arguments go to it and the method's own body does not run.
 */
package com.meituan.android.qcsc.widget.map;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PickPointEye extends View {

    public static ChangeQuickRedirect patchRedirect;
    public static final int defaultOuterColor;

    static {
        // Both branches assign the field, as a static final field must be set exactly once. The
        // PatchProxy branch leaves it 0, which as ARGB is fully transparent.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "30176716979981f3c9dc7e67dfe0d445", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "30176716979981f3c9dc7e67dfe0d445", new Class[0], Void.TYPE);
            defaultOuterColor = 0;
        } else {
            defaultOuterColor = Color.parseColor("#2474FF");
        }
    }

    private Paint paint;
    /**
     * Outer radius in px as drawn. It starts from the attribute, is overwritten by the
     * outer-radius animator callbacks, and may be lowered in place by onDraw.
     */
    private float outerRadius;
    /**
     * Inner radius in px as drawn. It starts equal to baseInnerRadius and is overwritten by the
     * inner-radius animator callbacks.
     */
    private float innerRadius;
    private int outerColor;
    private int innerColor;
    private float baseInnerRadius;


    /**
     * Alpha from 0 to 255, applied to the inner circle after its colour is set; 255 keeps it fully
     * opaque.
     */
    private int innerAlpha;


    /**
     * Fixed endpoints in px of the inner-radius animation, 3dp and 2.5dp. They do not depend on
     * the attribute value.
     */
    private float innerRadiusStart;
    private float innerRadiusEnd;

    /**
     * Fixed outer-radius endpoints, 12.5dp and 11.25dp. outerRadiusStart also sizes the view in
     * onMeasure.
     */
    private float outerRadiusStart;
    private float outerRadiusEnd;


    /**
     * The one- and two-argument constructors funnel into the three-argument one, which does all
     * the set-up. Their own PatchProxy check runs only after that chained call, since Java
     * requires this(...) to come first.
     */
    public PickPointEye(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "9212162c1428fe65571599a0b90b4381", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "9212162c1428fe65571599a0b90b4381", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PickPointEye(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "dd2f894e85da0941d6d537e15981ad0d", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "dd2f894e85da0941d6d537e15981ad0d", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public PickPointEye(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "b15924af2ada0db38d38503d17b26714", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "b15924af2ada0db38d38503d17b26714", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        innerAlpha = 255;
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "47f7be1233be53635d127f372a27f42c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "47f7be1233be53635d127f372a27f42c", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            // Each lookup falls back to a default: outer radius 12.5dp, inner radius 3dp, outer
            // colour defaultOuterColor, inner colour white.
            TypedArray ta = context.obtainStyledAttributes(attrs, WidgetResources.StyleableRes.PickPointEye);
            outerRadius = ta.getDimension(WidgetResources.StyleableRes.PickPointEye_qcsc_outerCircleRadius, DisplayUtils.dp2px(context, 12.5f));
            innerRadius = baseInnerRadius = ta.getDimension(WidgetResources.StyleableRes.PickPointEye_qcsc_innerCircleRadius, DisplayUtils.dp2px(context, 3));
            outerColor = ta.getColor(WidgetResources.StyleableRes.PickPointEye_qcsc_outerCircleColor, defaultOuterColor);
            innerColor = ta.getColor(WidgetResources.StyleableRes.PickPointEye_qcsc_innerCircleColor, Color.WHITE);
            // Returns the TypedArray to the framework pool; it must not be read after this.
            ta.recycle();

            // The animation endpoints are fixed dp values, not the attribute radii. A custom
            // radius attribute therefore holds only until the first animation frame overwrites the
            // field.
            innerRadiusStart = DisplayUtils.dp2px(context, 3);
            innerRadiusEnd = DisplayUtils.dp2px(context, 2.5f);

            outerRadiusStart = DisplayUtils.dp2px(context, 12.5f);
            outerRadiusEnd = DisplayUtils.dp2px(context, 11.25f);
        }
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6c8533a264c149ed6e4a3c020d7232ac", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6c8533a264c149ed6e4a3c020d7232ac", new Class[0], Void.TYPE);
        } else {
            // One anti-aliased Paint is reused for both circles, and onDraw sets its style and
            // colour before each circle.
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, patchRedirect, false, "540a4ec2b9ae6c18091b574dd870e15d", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, patchRedirect, false, "540a4ec2b9ae6c18091b574dd870e15d", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // The cast applies to outerRadiusStart before the multiply. A start radius of 38 px
            // gives a 76 × 76 view. Both specs are EXACTLY, so the parent's offered size is
            // ignored, and the outer-radius attribute does not change the view size.
            int wrapWidth = (int) outerRadiusStart * 2;
            super.onMeasure(MeasureSpec.makeMeasureSpec(wrapWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(wrapWidth, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Paints the outer circle first and the inner circle second, so the inner one lands on top.
     * Each block translates to the centre inside its own save/restore pair, so the two
     * translations do not add up.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "baa52bbf09cc8d8d0b3c19650fcd6959", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "baa52bbf09cc8d8d0b3c19650fcd6959", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "3490041323a4cefc32e7be1bf570a7bf", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "3490041323a4cefc32e7be1bf570a7bf", new Class[]{Canvas.class}, Void.TYPE);
        } else {
            int h = getHeight();
            int w = getWidth();
            canvas.save();
            canvas.translate(w / 2, h / 2);
            // If the outer radius exceeds half the width, it is lowered in 0.5 px steps until it
            // fits, and the lowered value stays in the field. Example: width 75 gives w / 2 = 37
            // by integer division, so a radius of 38.5 steps to 38, 37.5, then 37 and stops.
            if (w / 2 < outerRadius) {
                while (w / 2 < outerRadius)
                    outerRadius -= 0.5;
            }
            paint.setStyle(Paint.Style.FILL);
            // Resets the stroke width on the shared Paint; with FILL style the circle is a solid
            // disc.
            paint.setStrokeWidth(0);
            paint.setColor(outerColor);
            canvas.drawCircle(0, 0, outerRadius, paint);
            canvas.restore();
        }
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "80add27eaebcf0f56cc5a904db2f0277", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "80add27eaebcf0f56cc5a904db2f0277", new Class[]{Canvas.class}, Void.TYPE);
        } else {
            int h = getHeight();
            int w = getWidth();
            canvas.save();
            canvas.translate(w / 2, h / 2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(innerColor);
            // setAlpha must follow setColor, because setColor replaces the whole ARGB value, alpha
            // included.
            paint.setAlpha(innerAlpha);
            canvas.drawCircle(0, 0, innerRadius, paint);
            canvas.restore();
        }

    }

    /**
     * Builds, without starting, a set that moves the inner radius from 3dp to 2.5dp and the outer
     * from 12.5dp to 11.25dp together. No duration is set here, so the ValueAnimator default
     * applies unless the caller sets one. Each call makes a new set with new listeners.
     */
    public final Animator createExpandAnimator() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "846a01c5d6f62a0b44224ab73d8819ab", 4611686018427387904L, new Class[0], Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "846a01c5d6f62a0b44224ab73d8819ab", new Class[0], Animator.class);
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ValueAnimator innerScaleAnimator = ValueAnimator.ofFloat(innerRadiusStart, innerRadiusEnd);
            ValueAnimator outerScaleAnimator = ValueAnimator.ofFloat(outerRadiusStart, outerRadiusEnd);

            innerScaleAnimator.addUpdateListener(this::onExpandInnerUpdate);
            outerScaleAnimator.addUpdateListener(this::onExpandOuterUpdate);

            // Cubic Bezier easing with both control points at (0.25, 0.1); the two animators share
            // this one instance.
            Interpolator animationInterpolator = PathInterpolatorCompat.create(0.25F, 0.1F, 0.25F, 0.1F);
            innerScaleAnimator.setInterpolator(animationInterpolator);
            outerScaleAnimator.setInterpolator(animationInterpolator);
            animatorSet.playTogether(innerScaleAnimator, outerScaleAnimator);

            return animatorSet;
        }
    }

    /**
     * Runs on every frame of the inner animator, storing the frame value as innerRadius and
     * scheduling a redraw. postInvalidate accepts the request from any thread.
     */
    public final void onExpandInnerUpdate(ValueAnimator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, "d97b143506469acd42b0250f97d8b8f5", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, "d97b143506469acd42b0250f97d8b8f5", new Class[]{ValueAnimator.class}, Void.TYPE);
        } else {
            final float animatedValue = (float) animation.getAnimatedValue();

            innerRadius = animatedValue;
            postInvalidate();
        }
    }

    /**
     * Outer counterpart of onExpandInnerUpdate, writing outerRadius instead.
     */
    public final void onExpandOuterUpdate(ValueAnimator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, "1ac545c34a100c7cd0be43c96c8dc5b7", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, "1ac545c34a100c7cd0be43c96c8dc5b7", new Class[]{ValueAnimator.class}, Void.TYPE);
        } else {
            final float animatedValue = (float) animation.getAnimatedValue();

            outerRadius = animatedValue;
            postInvalidate();
        }

    }

    /**
     * Mirror of createExpandAnimator with the endpoints swapped: inner 2.5dp back to 3dp, outer
     * 11.25dp back to 12.5dp, with the same easing.
     */
    public final Animator createShrinkAnimator() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9f34813e2662feda0f7341f053d7ea27", 4611686018427387904L, new Class[0], Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9f34813e2662feda0f7341f053d7ea27", new Class[0], Animator.class);
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ValueAnimator innerScaleAnimator = ValueAnimator.ofFloat(innerRadiusEnd, innerRadiusStart);
            ValueAnimator outerScaleAnimator = ValueAnimator.ofFloat(outerRadiusEnd, outerRadiusStart);

            innerScaleAnimator.addUpdateListener(this::onShrinkInnerUpdate);
            outerScaleAnimator.addUpdateListener(this::onShrinkOuterUpdate);

            Interpolator animationInterpolator = PathInterpolatorCompat.create(0.25F, 0.1F, 0.25F, 0.1F);
            innerScaleAnimator.setInterpolator(animationInterpolator);
            outerScaleAnimator.setInterpolator(animationInterpolator);
            animatorSet.playTogether(innerScaleAnimator, outerScaleAnimator);

            return animatorSet;
        }
    }

    /**
     * Same body as onExpandInnerUpdate; the shrink set routes its inner frames here.
     */
    public final void onShrinkInnerUpdate(ValueAnimator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, "00eafeb24ba71e4428d8645ebbcf9fa3", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, "00eafeb24ba71e4428d8645ebbcf9fa3", new Class[]{ValueAnimator.class}, Void.TYPE);
        } else {
            final float animatedValue = (float) animation.getAnimatedValue();

            innerRadius = animatedValue;
            postInvalidate();
        }

    }

    /**
     * Same body as onExpandOuterUpdate, fed by the shrink set's outer animator.
     */
    public final void onShrinkOuterUpdate(ValueAnimator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, "7fef563793419b2b10398914c6a8f7f1", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, "7fef563793419b2b10398914c6a8f7f1", new Class[]{ValueAnimator.class}, Void.TYPE);
        } else {
            final float animatedValue = (float) animation.getAnimatedValue();

            outerRadius = animatedValue;
            postInvalidate();
        }

    }


    /**
     * Replaces the outer fill colour, which the next onDraw picks up. This must run on the UI
     * thread, because it calls invalidate rather than postInvalidate.
     */
    public final void setOuterColor(int outerColor) {
        if (PatchProxy.isSupport(new Object[]{outerColor}, this, patchRedirect, false, "73e3ca37c0d0e7bf291f59c7cfb6754d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outerColor}, this, patchRedirect, false, "73e3ca37c0d0e7bf291f59c7cfb6754d", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.outerColor = outerColor;
            invalidate();
        }
    }
}
