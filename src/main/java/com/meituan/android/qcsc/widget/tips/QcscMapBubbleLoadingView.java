/*
 * Draws a pulse made of two filled discs, both centred in the view and painted in one colour at
 * low opacity. createAnimator builds a 500 ms AnimatorSet whose update callbacks write the radius
 * fields and the paint alphas and then call invalidate. onDraw only paints whatever those fields
 * hold at that moment. The set is returned unstarted, so the caller must start it; the animator
 * field keeps the latest set so that the next createAnimator call cancels it first. When a set
 * ends or is cancelled, both discs are left at their largest radius with alpha 0.
 */
package com.meituan.android.qcsc.widget.tips;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcscMapBubbleLoadingView extends View {
    /**
     * Read by every PatchProxy.isSupport guard below; when a guard reports support,
     * PatchProxy.accessDispatch handles the call and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * inner circle min radius DP
     */
    private float minRadius = 12.5F;
    /**
     * inner circle middle radius DP
     */
    private float midRadius = 37.5F;
    /**
     * inner circle max radius DP
     */
    private float maxRadius = 39F;

    /**
     * inner circle max alpha 0-255
     */
    private int maxAlpha = 25;

    /**
     * RING半径  min
     */
    private float minRing = 12.5F;

    /**
     * RING半径 middle
     */
    private float midRing = 25F;

    /**
     * RING半径  max
     */
    private float maxRing = 31.5F;

    /**
     * 当前内圆半径
     */
    private float innerRadius;

    /**
     * 当前外圆半径
     */
    private float outerRadius;

    /**
     * Fills the inner disc; the inner callbacks rewrite its alpha, so its opacity changes
     * independently of outerPaint even though both use one colour.
     */
    private Paint innerPaint;

    /**
     * Fills the outer disc; only the outer callbacks and setRingColor change it.
     */
    private Paint outerPaint;

    /**
     * Default colour for both paints; a six-digit colour string parses with a full alpha byte, so
     * initView has to apply maxAlpha after setColor.
     */
    private int color = Color.parseColor("#2474FF");

    /**
     * Most recent set built by createAnimator; kept so the next createAnimator call can cancel it,
     * and that cancel resets both discs through the listener.
     */
    private Animator animator;

    /**
     * Delegates through the two-argument constructor to the three-argument one, so initView has
     * already run before this guard is checked.
     */
    public QcscMapBubbleLoadingView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "9eae8922f34eae9454125711a2581371",
                4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "9eae8922f34eae9454125711a2581371",
                    new Class[]{Context.class}, void.class);
        }
    }

    /**
     * Passes defStyleAttr 0; as with the one-argument constructor, initView has already run when
     * this guard is checked.
     */
    public QcscMapBubbleLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "06697cfdb8a88a879042711ac94b1bdb",
                4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "06697cfdb8a88a879042711ac94b1bdb",
                    new Class[]{Context.class, AttributeSet.class}, void.class);
        }
    }

    public QcscMapBubbleLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // On the redirected path the return skips initView, so the paints are created and the
        // sizes converted only on the normal path.
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false,
                "49ee8d409ace11fdab4249350ca99e1d", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false,
                    "49ee8d409ace11fdab4249350ca99e1d", new Class[]{Context.class, AttributeSet.class, int.class},
                    void.class);
            return;
        }
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Available from API 21 only; defStyleRes goes to the superclass and is not passed on to
     * initView.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QcscMapBubbleLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int
        defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, patchRedirect, false,
                "b975a9299b9d1c0fe13747373ce7e0de", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, patchRedirect, false,
                    "b975a9299b9d1c0fe13747373ce7e0de",
                    new Class[]{Context.class, AttributeSet.class, int.class, int.class}, void.class);
            return;
        }
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the six dp size fields in place with the values DisplayUtils.dpToPx returns, so
     * from here on they are pixel values and must not be converted again. It then creates one
     * anti-aliased paint per disc.
     */
    public final void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false,
                "a90936b86a96e9d375648f6d08f4167e", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false,
                    "a90936b86a96e9d375648f6d08f4167e", new Class[]{Context.class, AttributeSet.class, int.class},
                    void.class);
            return;
        }
        minRadius = DisplayUtils.dpToPx(context, minRadius);
        midRadius = DisplayUtils.dpToPx(context, midRadius);
        maxRadius = DisplayUtils.dpToPx(context, maxRadius);

        minRing = DisplayUtils.dpToPx(context, minRing);
        midRing = DisplayUtils.dpToPx(context, midRing);
        maxRing = DisplayUtils.dpToPx(context, maxRing);

        this.innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(color);
        // Paint.setColor also sets the paint's alpha from the colour, so setAlpha must come after
        // it; maxAlpha 25 of 255 gives about 10 % opacity.
        innerPaint.setAlpha(maxAlpha);

        this.outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(color);
        outerPaint.setAlpha(maxAlpha);
    }

    /**
     * Both radii start at 0 and only the update listeners change them, so a new view draws no
     * visible disc until a set has run.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "4d7496899229ed8dae5494c870ca458e",
                4611686018427387904L, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "4d7496899229ed8dae5494c870ca458e",
                    new Class[]{Canvas.class}, void.class);
            return;
        }
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.save();
        // Integer division centres on the lower whole pixel, so a view 101 px wide gives x = 50.
        // Translating once lets both discs be drawn at the origin, and restore undoes the shift
        // for anything drawn later.
        canvas.translate(width / 2, height / 2);

        canvas.drawCircle(0, 0, innerRadius, innerPaint);

        // The outer disc is drawn second, so where the two translucent discs overlap their fills
        // add up and that area looks denser.
        canvas.drawCircle(0, 0, outerRadius, outerPaint);
        canvas.restore();
    }

    /**
     * Cancelling the previous set first runs its onAnimationCancel, which resets both discs before
     * the new set is built. Timeline: from 0 to 200 ms the inner disc grows from minRadius to
     * midRadius at maxAlpha. From 200 to 400 ms the inner disc grows to maxRadius and fades from
     * 25 to 0 during the first 100 ms, while the outer disc grows from minRing to midRing. From
     * 400 to 500 ms the outer disc grows to maxRing and fades from 25 to 0.
     */
    public final Animator createAnimator() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "442f915448cd2986618a1a7b0127c2a7",
                4611686018427387904L, new Class[0], Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "442f915448cd2986618a1a7b0127c2a7", new Class[0], Animator.class);
        }
        if (animator != null) {
            animator.cancel();
        }

        AnimatorSet innerAnimatorSet = new AnimatorSet();
        // 中心点气泡扩大动画
        ValueAnimator innerRadiusAnimator = ValueAnimator.ofFloat(minRadius, midRadius);
        // 设置动画插值器
        Interpolator interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 0.1f);
        // One cubic Bezier curve with control points (0.25, 0.1) and (0.25, 0.1) is shared by all
        // six animators, so every phase eases the same way.
        innerRadiusAnimator.setInterpolator(interpolator);
        // This callback also puts the inner alpha back to maxAlpha on every frame, which undoes
        // the alpha 0 left by an earlier end or cancel.
        innerRadiusAnimator.addUpdateListener(this::onInnerRadiusAlphaUpdate);
        innerRadiusAnimator.setDuration(200);

        // Lasts 200 ms, the length of its longest child; its two 100 ms inner animators finish
        // halfway through while the outer disc keeps growing.
        AnimatorSet breathingAnimator = new AnimatorSet();
        ValueAnimator maxInnerRadiusAnimator = ValueAnimator.ofFloat(midRadius, maxRadius);
        maxInnerRadiusAnimator.setInterpolator(interpolator);
        maxInnerRadiusAnimator.addUpdateListener(this::onInnerRadiusUpdate);
        ValueAnimator innerAlphaAnimator = ValueAnimator.ofInt(maxAlpha, 0);
        innerAlphaAnimator.setInterpolator(interpolator);
        innerAlphaAnimator.addUpdateListener(this::onInnerAlphaUpdate);
        maxInnerRadiusAnimator.setDuration(100);
        innerAlphaAnimator.setDuration(100);

        ValueAnimator minOuterRadiusAnimator = ValueAnimator.ofFloat(minRing, midRing);
        minOuterRadiusAnimator.setInterpolator(interpolator);
        // Like the first inner phase, this callback restores the outer alpha to maxAlpha, so the
        // outer disc reappears after a previous run left it transparent.
        minOuterRadiusAnimator.addUpdateListener(this::onOuterRadiusAlphaUpdate);
        minOuterRadiusAnimator.setDuration(200);

        // Final phase: the outer disc widens from midRing to maxRing and fades out over the same
        // 100 ms.
        AnimatorSet maxOuterRadiusAnimatorSet = new AnimatorSet();
        ValueAnimator midOuterRadiusAnimator = ValueAnimator.ofFloat(midRing, maxRing);
        midOuterRadiusAnimator.setInterpolator(interpolator);
        midOuterRadiusAnimator.addUpdateListener(this::onOuterRadiusUpdate);
        ValueAnimator midOuterAlphaAnimator = ValueAnimator.ofInt(maxAlpha, 0);
        midOuterAlphaAnimator.setInterpolator(interpolator);
        midOuterAlphaAnimator.addUpdateListener(this::onOuterAlphaUpdate);
        midOuterRadiusAnimator.setDuration(100);
        midOuterAlphaAnimator.setDuration(100);

        maxOuterRadiusAnimatorSet.playTogether(midOuterRadiusAnimator, midOuterAlphaAnimator);
        breathingAnimator.playTogether(maxInnerRadiusAnimator, innerAlphaAnimator, minOuterRadiusAnimator);

        // 先放大中心气泡，再同时淡出内圆并扩大外环，最后外环扩散淡出
        innerAnimatorSet.play(breathingAnimator).before(maxOuterRadiusAnimatorSet).after(innerRadiusAnimator);

        // End and cancel leave the same final state, both discs at their largest radius but fully
        // transparent, so the view shows nothing until another set runs; invalidate gets that
        // state drawn.
        innerAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationStart(Animator animation) {
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                innerPaint.setAlpha(0);
                innerRadius = maxRadius;
                outerRadius = maxRing;
                outerPaint.setAlpha(0);
                invalidate();
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                innerPaint.setAlpha(0);
                innerRadius = maxRadius;
                outerRadius = maxRing;
                outerPaint.setAlpha(0);
                invalidate();
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }
        });
        // Stored before returning so that a later createAnimator call can cancel this set even if
        // the caller never keeps the reference.
        animator = innerAnimatorSet;
        return innerAnimatorSet;
    }

    /**
     * First-phase inner callback: takes the radius from the ofFloat animator, whose values are
     * boxed as Float, and forces the alpha back to maxAlpha.
     */
    public final void onInnerRadiusAlphaUpdate(ValueAnimator valueAnimator) {
        if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, patchRedirect, false, "58ce31c1b8e33a7263e013337baee5dd",
                4611686018427387904L, new Class[]{ValueAnimator.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, patchRedirect, false, "58ce31c1b8e33a7263e013337baee5dd",
                    new Class[]{ValueAnimator.class}, void.class);
            return;
        }
        innerPaint.setAlpha(maxAlpha);
        innerRadius = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    /**
     * Writes the radius only; onInnerAlphaUpdate drives the fade in parallel over the same 100 ms.
     */
    public final void onInnerRadiusUpdate(ValueAnimator valueAnimator) {
        if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, patchRedirect, false, "31bd3785c5674b33b9124fcbc553dc95",
                4611686018427387904L, new Class[]{ValueAnimator.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, patchRedirect, false, "31bd3785c5674b33b9124fcbc553dc95",
                    new Class[]{ValueAnimator.class}, void.class);
            return;
        }
        innerRadius = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    /**
     * The value comes from ValueAnimator.ofInt, so it is an Integer falling from 25 at the start
     * to 0 at the end.
     */
    public final void onInnerAlphaUpdate(ValueAnimator valueAnimator) {
        if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, patchRedirect, false, "efb0fec89c51c0079b563e71a849cd1f",
                4611686018427387904L, new Class[]{ValueAnimator.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, patchRedirect, false, "efb0fec89c51c0079b563e71a849cd1f",
                    new Class[]{ValueAnimator.class}, void.class);
            return;
        }
        int alpha = (int) valueAnimator.getAnimatedValue();
        innerPaint.setAlpha(alpha);
        invalidate();
    }

    /**
     * First-phase outer callback: sets the radius and forces the outer alpha back to maxAlpha, in
     * the same way as the inner first phase.
     */
    public final void onOuterRadiusAlphaUpdate(ValueAnimator valueAnimator) {
        if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, patchRedirect, false, "df39ff730bac46ca4d005fe072c8bae2",
                4611686018427387904L, new Class[]{ValueAnimator.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, patchRedirect, false, "df39ff730bac46ca4d005fe072c8bae2",
                    new Class[]{ValueAnimator.class}, void.class);
            return;
        }
        outerPaint.setAlpha(maxAlpha);
        outerRadius = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    /**
     * Writes the radius only; onOuterAlphaUpdate fades the disc over the same 100 ms.
     */
    public final void onOuterRadiusUpdate(ValueAnimator valueAnimator) {
        if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, patchRedirect, false, "55073c87e3581c346950b47bd75bd680",
                4611686018427387904L, new Class[]{ValueAnimator.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, patchRedirect, false, "55073c87e3581c346950b47bd75bd680",
                    new Class[]{ValueAnimator.class}, void.class);
            return;
        }
        outerRadius = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    /**
     * Integer alpha from the ofInt animator, falling from maxAlpha to 0.
     */
    public final void onOuterAlphaUpdate(ValueAnimator valueAnimator) {
        if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, patchRedirect, false, "4c636f9a5458a254a84b3d618e023ebb",
                4611686018427387904L, new Class[]{ValueAnimator.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, patchRedirect, false, "4c636f9a5458a254a84b3d618e023ebb",
                    new Class[]{ValueAnimator.class}, void.class);
            return;
        }
        int alpha = (int) valueAnimator.getAnimatedValue();
        outerPaint.setAlpha(alpha);
        invalidate();
    }

    /**
     * Paint.setColor also replaces each paint's alpha with the new colour's alpha, so an opaque
     * colour draws both discs at full opacity until an alpha callback runs. No invalidate is
     * called here, so the change appears at the next redraw.
     */
    public final void setRingColor(@ColorInt int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, patchRedirect, false, "85e1440dc14318241da3ba4e35e81bf8",
                4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, patchRedirect, false, "85e1440dc14318241da3ba4e35e81bf8",
                    new Class[]{int.class}, void.class);
            return;
        }
        this.color = color;
        innerPaint.setColor(color);
        outerPaint.setColor(color);
    }
}
