/*
 * Draws a rounded rectangle, initially a 2r-by-2r square sitting at the bottom centre of a
 * parent-sized area with a white dot in it, and on request grows it to fill that area with a
 * linear gradient. init() derives the start rectangle, the full-size target and a per-millisecond
 * step for each edge from getParentW(), getParentH() and getRadius(). drawBubble() paints whatever
 * the current edges are. startAnimation() swaps a gradient shader into rectPaint and moves the
 * edges by step times elapsed play time, then calls the listener. Most methods first offer the
 * call to PatchProxy and return early when it is dispatched.
 */
package com.meituan.android.qcsc.widget.map.b;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.qcsc.widget.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Bubble extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * rectPaint and dotPaint are rebuilt by every init(), so a refresh discards the gradient
     * shader that startAnimation() installs.
     */
    public Paint basePaint;
    public Paint rectPaint;
    public Paint dotPaint;
    /**
     * 渐变动画颜色
     */
    public int[] gradientColors;

    /**
     * 渐变矩形是否竖排
     */
    public boolean vertical;

    /**
     * 动画时间(ms)
     */
    public int animDuration;

    /**
     * 渐变是否激活
     */
    public boolean gradientActive;

    /**
     * Current edges of the drawn rectangle in pixels; drawBubble reads them and the animator
     * rewrites them on each frame.
     */
    public float left;
    public float top;
    public float right;
    public float bottom;

    /**
     * Full-size target, the whole parent area from (0,0) to (getParentW(), getParentH()).
     */
    public float targetLeft;
    public float targetTop;
    public float targetRight;
    public float targetBottom;

    /**
     * Pixels per millisecond for each edge; left and top shrink toward zero while right and bottom
     * grow, which is why the animator subtracts two and adds two.
     */
    public float stepLeft;
    public float stepTop;
    public float stepRight;
    public float stepBottom;

    /**
     * Edges as init() left them; the animator offsets from these rather than from the current
     * edges, so each frame depends only on elapsed time.
     */
    public float startLeft;
    public float startTop;
    public float startRight;
    public float startBottom;

    /**
     * When positive, these override the dimension resources for the parent size; the start and
     * target rectangles pick them up only at the next init().
     */
    public int fixedWidth;
    public int fixedHeight;

    /**
     * Called from the animator's update callback on a frame whose elapsed play time has reached
     * animDuration.
     */
    interface FinishListener {
        void onFinish();
    }

    public Bubble(Context context) {
        super(context);
        // When the dispatch is taken, the field defaults and init() below are skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7001ea6633aa2a54260d24222404791d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7001ea6633aa2a54260d24222404791d");
            return;
        }
        gradientColors = new int[]{-15766022, -9284878};
        animDuration = 100;
        gradientActive = false;
        left = 0f;
        top = 0f;
        right = 0f;
        bottom = 0f;
        targetLeft = 0f;
        targetTop = 0f;
        targetRight = 0f;
        targetBottom = 0f;
        stepLeft = 0f;
        stepTop = 0f;
        stepRight = 0f;
        stepBottom = 0f;
        startLeft = 0f;
        startTop = 0f;
        startRight = 0f;
        startBottom = 0f;
        fixedWidth = 0;
        fixedHeight = 0;
        // init() has to run after animDuration is set, because the step values divide by it.
        init();
    }

    public Bubble(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "cc4c3e4305c173ac6b2d3074f2ac04c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "cc4c3e4305c173ac6b2d3074f2ac04c7");
            return;
        }
        gradientColors = new int[]{-15766022, -9284878};
        animDuration = 100;
        gradientActive = false;
        left = 0f;
        top = 0f;
        right = 0f;
        bottom = 0f;
        targetLeft = 0f;
        targetTop = 0f;
        targetRight = 0f;
        targetBottom = 0f;
        stepLeft = 0f;
        stepTop = 0f;
        stepRight = 0f;
        stepBottom = 0f;
        startLeft = 0f;
        startTop = 0f;
        startRight = 0f;
        startBottom = 0f;
        fixedWidth = 0;
        fixedHeight = 0;
        init();
    }

    public Bubble(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(i)}, this, changeQuickRedirect, false, "7576f9aa0ee710fe159e6cd89899ac8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(i)}, this, changeQuickRedirect, false, "7576f9aa0ee710fe159e6cd89899ac8b");
            return;
        }
        gradientColors = new int[]{-15766022, -9284878};
        animDuration = 100;
        gradientActive = false;
        left = 0f;
        top = 0f;
        right = 0f;
        bottom = 0f;
        targetLeft = 0f;
        targetTop = 0f;
        targetRight = 0f;
        targetBottom = 0f;
        stepLeft = 0f;
        stepTop = 0f;
        stepRight = 0f;
        stepBottom = 0f;
        startLeft = 0f;
        startTop = 0f;
        startRight = 0f;
        startBottom = 0f;
        fixedWidth = 0;
        fixedHeight = 0;
        init();
    }

    /**
     * Resets to the collapsed state: gradient off, fresh paints, and new start, target and step
     * values.
     */
    public final void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20d536a43756ee4370f2213518961e63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20d536a43756ee4370f2213518961e63");
            return;
        }
        gradientActive = false;
        basePaint = new Paint();
        basePaint.setAntiAlias(true);

        // Example with parent 200 by 100 and radius 20: left = 100 - 20 = 80, top = 100 - 40 = 60,
        // right = 120, bottom = 100, a 40-pixel square on the bottom edge.
        left = (getParentW()) / 2f - getRadius();
        top = getParentH() - getRadius() * 2f;
        right = (getParentW()) / 2f + getRadius();
        bottom = getParentH();

        startLeft = left;
        startTop = top;
        startRight = right;
        startBottom = bottom;

        targetLeft = 0f;
        targetTop = 0f;
        targetRight = getParentW();
        targetBottom = getParentH();

        // With the example and animDuration 100: stepLeft = 0.8, stepTop = 0.6, stepRight = 0.8,
        // stepBottom = 0, since the square already touches the bottom; the values are fixed to
        // animDuration as it was at this call.
        stepLeft = (left - targetLeft) / animDuration;
        stepTop = (top - targetTop) / animDuration;
        stepRight = (targetRight - right) / animDuration;
        stepBottom = (targetBottom - bottom) / animDuration;

        rectPaint = new Paint();
        rectPaint.setColor(Color.BLACK);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.WHITE);
    }

    /**
     * Returns to the collapsed bubble, for example after an animation or after changing fixedWidth
     * or fixedHeight, and requests a redraw.
     */
    public final void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "600976e0498436d5bdac0fb19f2f8a3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "600976e0498436d5bdac0fb19f2f8a3f");
            return;
        }
        init();
        invalidate();
    }

    /**
     * 绘图，渐变动画的绘图被独立出单独的方法中。
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "af0631f26ab3165ff282d2d3e58bc949", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "af0631f26ab3165ff282d2d3e58bc949");
            return;
        }
        super.onDraw(canvas);
        drawBubble(canvas);
    }


    public final void drawBubble(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "558fccf07bfc8e35a6bb8f91e89ff812", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "558fccf07bfc8e35a6bb8f91e89ff812");
            return;
        }
        // The same fixed corner radius is used at every size, so the shape keeps its rounding as
        // it grows.
        canvas.drawRoundRect(new RectF(left, top, right, bottom), 100, 100, rectPaint);
        // The dot is centred in the start square, one radius above the parent bottom, and is
        // hidden from the first frame of the animation.
        if (!gradientActive) {
            canvas.drawCircle(
                    (getParentW()) / 2f,
                    getParentH() - getRadius(),
                    getInnerRadius(),
                    dotPaint
            );
        }
    }

    /**
     * 开始渐变动画
     */
    public final void startAnimation(final FinishListener fl) {
        if (PatchProxy.isSupport(new Object[]{fl}, this, changeQuickRedirect, false, "7e390646f05710821ac9aba3de9ddd61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fl}, this, changeQuickRedirect, false, "7e390646f05710821ac9aba3de9ddd61");
            return;
        }
        // Set before anything else so the next draw already omits the dot.
        gradientActive = true;
        // The gradient spans the view's own width, ending at (getWidth(), 0), or at (getWidth(),
        // getHeight()) when vertical; gradientColors needs at least two entries.
        LinearGradient gradeitent = new LinearGradient(
                0, 0, getWidth(),
                vertical ? getHeight() : 0,
                gradientColors[0], gradientColors[1],
                Shader.TileMode.CLAMP);
        rectPaint.setShader(gradeitent);

        // The animated fraction is never read; elapsed play time alone drives the edges.
        final ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(animDuration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onAnimationUpdate(ValueAnimator va) {
                if (PatchProxy.isSupport(new Object[]{va}, this, changeQuickRedirect, false, "c2a0347411dd65a8b78f2c6116beffa2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{va}, this, changeQuickRedirect, false, "c2a0347411dd65a8b78f2c6116beffa2");
                    return;
                }
                // Example continued at 50 ms: left = 80 - 40 = 40, top = 60 - 30 = 30, right = 120
                // + 40 = 160, bottom = 100; at 100 ms the edges reach 0, 0, 200, 100.
                long duration = va.getCurrentPlayTime();
                left = startLeft - stepLeft * duration;
                top = startTop - stepTop * duration;
                right = startRight + stepRight * duration;
                bottom = startBottom + stepBottom * duration;
                // Clamps hold the edges inside the parent area when play time runs past
                // animDuration.
                if (left < 0f) {
                    left = 0f;
                }
                if (top < 0f) {
                    top = 0f;
                }
                if (right > getParentW()) {
                    right = getParentW();
                }
                if (bottom > getParentH()) {
                    bottom = getParentH();
                }
                invalidate();
                // fl is called without a null check, and from an update rather than from an
                // animator end event.
                if (duration >= animDuration) {
                    fl.onFinish();
                }
            }
        });
        anim.start();
    }

    /**
     * Width of the area the bubble grows into: fixedWidth when positive, otherwise a dimension
     * resource in pixels.
     */
    public float getParentW() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5ba63eae0653a2b7890e9c95e0c70d6", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5ba63eae0653a2b7890e9c95e0c70d6"));
        }
        if (fixedWidth > 0) {
            return fixedWidth;
        }
        return getResources().getDimension(R.dimen.qcsc_pick_b_parent_width);
    }

    /**
     * Height counterpart of getParentW(), with the same override rule via fixedHeight.
     */
    public float getParentH() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e23f3da89c60bc151e5c810b79414d11", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e23f3da89c60bc151e5c810b79414d11"));
        }
        if (fixedHeight > 0) {
            return fixedHeight;
        }
        return getResources().getDimension(R.dimen.qcsc_pick_b_parent_height);
    }

    public float getRadius() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f883a34151924097886989672e565810", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f883a34151924097886989672e565810"));
        }
        return getResources().getDimension(R.dimen.qcsc_pick_b_circle_radius);
    }

    public float getInnerRadius() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35a2aa7addc2b59bdab48bdd9ccba5b9", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35a2aa7addc2b59bdab48bdd9ccba5b9"));
        }
        return getResources().getDimension(R.dimen.qcsc_pick_b_circle_inner_radius);
    }

    /**
     * The array is stored as given and read only when startAnimation() builds its shader; no
     * redraw is requested here.
     */
    public final void setColors(int[] cs, boolean vt) {
        gradientColors = cs;
        vertical = vt;
    }

    /**
     * Grows the bubble to full size with its gradient, then tells fl.
     */
    public final void setCallback(FinishListener fl) {
        startAnimation(fl);
    }
}
