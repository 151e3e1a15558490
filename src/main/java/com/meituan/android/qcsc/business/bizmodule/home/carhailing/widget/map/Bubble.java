/*
 * Draws a black rounded bubble with a white inner circle at the bottom centre of a fixed parent
 * area, and can animate it into a gradient-filled rectangle that covers that whole area. init
 * computes the start rectangle, the full-area target and a per-millisecond step for each edge.
 * startAnimation then moves the live edges by step times elapsed play time and redraws on each
 * frame. onDraw and drawBubble read the same edge fields and compact flag, so reset returns both
 * to the start state.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.widget.map;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.qcsc.business.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Bubble extends View {

    public static ChangeQuickRedirect changeQuickRedirect;

    public Paint paint, bgPaint, circlePaint;
    /**
     * Both indexes 0 and 1 are read when the gradient is built, so a replacement array needs at
     * least two colours.
     */
    public int[] gradientColors = {0xff0f6dfa, 0xff7252f2};
    public boolean vertical;
    /**
     * Used both as the animator length in milliseconds and as the divisor for the step fields, so
     * after changing it call reset to recompute the steps.
     */
    public int animDuration = 100;
    public boolean compact = false;
    public float left = 0, top = 0, right = 0, bottom = 0;
    public float targetLeft = 0, targetTop = 0, targetRight = 0, targetBottom = 0;
    /**
     * Distance each edge travels per millisecond. For example, with a parent width of 300 and
     * radius 20, left starts at 130 and stepLeft is 130 / 100 = 1.3, so after 50 ms left is 65.
     */
    public float stepLeft = 0f, stepTop = 0f, stepRight = 0f, stepBottom = 0f;
    public float startLeft = 0, startTop = 0, startRight = 0, startBottom = 0;
    public Context context;

    public Bubble(Context context) {
        this(context, null);
    }

    public Bubble(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Bubble(Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * These are still 0 when the constructor's init runs, so the resource dimensions are used
     * then; set them and call reset for the geometry to follow.
     */
    public int fixedParentWidth = 0;
    public int fixedParentHeight = 0;

    public final void init() {
        this.compact = false;
        paint = new Paint();
        paint.setAntiAlias(true);

        // The start rectangle is a 2r square centred horizontally and resting on the parent's
        // bottom edge.
        this.left = getParentW() / 2 - getRadius();
        this.top = getParentH() - getRadius() * 2;
        this.right = getParentW() / 2 + getRadius();
        this.bottom = getParentH();

        this.startLeft = this.left;
        this.startTop = this.top;
        this.startRight = this.right;
        this.startBottom = this.bottom;

        // The target is the full parent area, starting at the origin.
        this.targetLeft = 0;
        this.targetTop = 0;
        this.targetRight = getParentW();
        this.targetBottom = getParentH();

        this.stepLeft = (this.left - this.targetLeft) / animDuration;
        this.stepTop = (this.top - this.targetTop) / animDuration;
        this.stepRight = (this.targetRight - this.right) / animDuration;
        this.stepBottom = (this.targetBottom - this.bottom) / animDuration;

        bgPaint = new Paint();
        bgPaint.setColor(0xff000000);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);


        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(0xffffffff);
    }

    /**
     * init replaces bgPaint, so any gradient shader from startAnimation is dropped along with
     * compact mode.
     */
    public final void reset() {
        init();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When PatchProxy reports a redirect for this call, the call is dispatched through it and
        // the normal drawing is skipped.
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false,
                "de4540145e892d8d8bab1d73bd3a4ef8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false,
                    "de4540145e892d8d8bab1d73bd3a4ef8");
            return;
        }
        final RectF rectF = new RectF(left, top, right, bottom);
        // In the resting state the corner radius of 100 rounds the square into a pill or circle,
        // and the inner circle is drawn at the same centre as the start square.
        if (!compact) {
            //circle center
            float cx = getParentW() / 2;
            float cy = getParentH() - getRadius();
            float radius = getRadius();
            float innerRadius = getInnerRadius();

            //draw round rect
            canvas.drawRoundRect(rectF, 100, 100, bgPaint);
            //draw inner circle
            canvas.drawCircle(cx, cy, innerRadius, circlePaint);
        } else {
            // Once compact is set, the inner circle is no longer drawn and the corner radius drops
            // to 30.
            canvas.drawRoundRect(rectF, 30, 30, bgPaint);
        }


    }

    /**
     * Draws the same shapes as onDraw onto a canvas supplied by the caller, reading the same edge
     * fields.
     */
    public final void drawBubble(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false,
                "de4540145e892d8d8bab1d73bd3a4ef8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false,
                    "de4540145e892d8d8bab1d73bd3a4ef8");
            return;
        }
        final RectF rectF = new RectF(left, top, right, bottom);

        if (!compact) {
            //circle center
            float cx = getParentW() / 2;
            float cy = getParentH() - getRadius();
            float radius = getRadius();
            float innerRadius = getInnerRadius();
            canvas.drawRoundRect(rectF, 100, 100, bgPaint);
            //draw inner circle
            canvas.drawCircle(cx, cy, innerRadius, circlePaint);
        } else {
            canvas.drawRoundRect(rectF, 30, 30, bgPaint);
        }
    }

    interface AnimationEndListener {
        void onAnimationEnd();
    }

    public final void startAnimation(final AnimationEndListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false,
                "111e98585eba59c43224bc028d384f2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false,
                    "111e98585eba59c43224bc028d384f2a");
            return;
        }
        // Setting compact before the first frame switches onDraw to the gradient rectangle for the
        // whole animation.
        compact = true;
        //draw gradient color
        LinearGradient shader;
        // When vertical is true the gradient runs diagonally from the top-left to the bottom-right
        // of the view. Otherwise it runs horizontally across the view width.
        if (vertical) {
            shader = new LinearGradient(0, 0, getWidth(), getHeight(),
                    gradientColors[0], gradientColors[1],
                    Shader.TileMode.CLAMP);
        } else {
            shader = new LinearGradient(0, 0, getWidth(), 0,
                    gradientColors[0], gradientColors[1],
                    Shader.TileMode.CLAMP);
        }

        bgPaint.setShader(shader);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(animDuration);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                long curTime = animation.getCurrentPlayTime();
                // Each edge is computed from the fixed start values rather than the previous
                // frame, so the position depends only on elapsed play time.
                left = (float) (startLeft - (stepLeft * curTime));
                top = (float) (startTop - (stepTop * curTime));
                right = (float) (startRight + (stepRight * curTime));
                bottom = (float) (startBottom + (stepBottom * curTime));
                // Play time can pass animDuration on the last frames, so the edges are clamped to
                // the parent area.
                if (left < 0) {
                    left = 0;
                }

                if (top < 0) {
                    top = 0;
                }

                if (right > getParentW()) {
                    right = getParentW();
                }
                if (bottom > getParentH()) {
                    bottom = getParentH();
                }
                invalidate();

                // The listener is notified from the update in which play time reaches
                // animDuration.
                if (curTime >= animDuration) {
                    listener.onAnimationEnd();
                }
            }
        });
        valueAnimator.start();
    }

    public float getParentW() {
        // A positive fixed size overrides the dimension resource, and zero or a negative value
        // falls back to it.
        if (fixedParentWidth > 0) {
            return fixedParentWidth;
        }
        return getResources().getDimension(R.dimen.qcsc_pick_parent_width);
    }

    public float getParentH() {
        if (fixedParentHeight > 0) {
            return fixedParentHeight;
        }
        return getResources().getDimension(R.dimen.qcsc_pick_parent_height);
    }

    public float getRadius() {
        return getResources().getDimension(R.dimen.qcsc_pick_circle_radius);
    }

    public float getInnerRadius() {
        return getResources().getDimension(R.dimen.qcsc_pick_circle_inner_radius);
    }

    /**
     * The new colours and direction take effect on the next startAnimation, since the shader is
     * built there.
     */
    public final void setGradientColors(final int[] colors, final boolean vertical) {
        this.gradientColors = colors;
        this.vertical = vertical;
    }
}
