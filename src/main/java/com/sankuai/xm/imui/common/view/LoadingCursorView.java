/*
 * Draws a 4dp gradient bar at twice the screen width and scrolls it sideways in a loop, so a
 * colour band appears to sweep across the screen. initAnimators builds the two animators and must
 * run before show, which uses both without a null check; it also needs the view to already hold
 * LinearLayout.LayoutParams. show restores the full height and alpha and starts the sweep.
 * requestStop only sets the ending flag; the fade begins at the next repeat of the sweep. When the
 * first pass of the fade repeats, both animators are cancelled and hide makes the view GONE. Each
 * method below that checks PatchProxy.isSupport hands the call to PatchProxy.accessDispatch when
 * that check is true; all of them except the one-argument and two-argument constructors then skip
 * the rest of their body.
 */
package com.sankuai.xm.imui.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.util.ScreenUtils;

public class LoadingCursorView extends View {
    public static ChangeQuickRedirect redirect;
    /**
     * Drives the horizontal scroll offset from 0 to screenWidth once per second, repeating forever
     * until cancelled.
     */
    private ValueAnimator scrollAnimator;
    /**
     * Drives the shrink-and-dim exit, running 1 down to 0 over 500 ms.
     */
    private ValueAnimator fadeAnimator;
    private Paint paint;
    /**
     * leftGradient and rightGradient each span one screen-wide half of the bar; they are rebuilt
     * on every measure pass.
     */
    private LinearGradient leftGradient;
    private LinearGradient rightGradient;
    private int[] gradientColors;
    private float[] gradientPositions;
    private int screenWidth;
    /**
     * Set by requestStop and read at each repeat of scrollAnimator to decide whether to start the
     * fade.
     */
    private boolean ending;

    public LoadingCursorView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, "023bce647abc1f6ced14817325bc0d64", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, "023bce647abc1f6ced14817325bc0d64", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public LoadingCursorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, redirect, false, "aee8f5922a1b255e54ef2f73736947a2", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, redirect, false, "aee8f5922a1b255e54ef2f73736947a2", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public LoadingCursorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirect, false, "78694ac90a53d09abf20926e3a40e1fa", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirect, false, "78694ac90a53d09abf20926e3a40e1fa", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The first and last stops share one colour, so where the left half ends and the right
        // half begins the colours meet without a visible seam.
        gradientColors = new int[]{
                Color.parseColor("#71A7FF"),
                Color.parseColor("#4FE7FF"),
                Color.parseColor("#5BFF91"),
                Color.parseColor("#71A7FF")
        };
        gradientPositions = new float[]{0f, 0.33f, 0.66f, 1f};
        screenWidth = -1;
        ending = false;
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Null-checked, so it can be called before initAnimators; each animator is cancelled only if
     * it is running.
     */
    public final void cancelAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "8503b2a512307a1ce566103a6d782eaa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "8503b2a512307a1ce566103a6d782eaa", new Class[0], Void.TYPE);
            return;
        }
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
    }

    public final void show() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "d3b745e46679b42eddb10a0457152bdd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "d3b745e46679b42eddb10a0457152bdd", new Class[0], Void.TYPE);
            return;
        }
        // Clearing ending first stops a stop requested earlier from fading the bar out at the next
        // repeat.
        ending = false;
        // A fade in progress is cancelled so that its update listener no longer overwrites the
        // height and alpha reset below.
        if (fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        this.setVisibility(VISIBLE);
        // Starting only when idle keeps repeated show calls from restarting the sweep mid-cycle.
        if (!scrollAnimator.isRunning()) {
            scrollAnimator.start();
        }
        // The fade may have left the height near 0 and alpha near 0.5, so both are restored here;
        // the cast fails unless the parent supplies LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.height = ScreenUtils.dp2px(getContext(), 4f);
        setAlpha(1f);
        setLayoutParams(layoutParams);
    }

    public final void hide() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "29135d726ca915d45062ec20ff28856b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "29135d726ca915d45062ec20ff28856b", new Class[0], Void.TYPE);
            return;
        }
        // Only changes visibility; running animators keep going unless they are cancelled
        // separately.
        this.setVisibility(GONE);
    }

    /**
     * Takes effect lazily: with the 1000 ms sweep, the fade can start up to about a second after
     * this call.
     */
    public final void requestStop() {
        ending = true;
    }

    public final void initAnimators() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "b8051d87a19fdde38b806d5950caa578", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "b8051d87a19fdde38b806d5950caa578", new Class[0], Void.TYPE);
            return;
        }
        // This same params object is captured by the fade listener and mutated on every frame, so
        // later height changes apply to it.
        final LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) getLayoutParams();
        // Re-read here so the scroll range matches the current screen width, e.g. 1080 px gives
        // values 0..1080.
        this.screenWidth = ScreenUtils.getScreenWidth(getContext());
        scrollAnimator = ValueAnimator.ofInt(0, screenWidth);
        scrollAnimator.setDuration(1000);
        scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, redirect, false, "5ff139d9944cc328762f4d73ec45b84f", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, redirect, false, "5ff139d9944cc328762f4d73ec45b84f", new Class[]{ValueAnimator.class}, Void.TYPE);
                } else {
                    // The scroll x runs from screenWidth down to 0: with 1080 px, a value of 270
                    // gives scrollX 810, so the visible window slides from the right half of the
                    // bar to the left half.
                    scrollTo((int) (screenWidth - (int) animation.getAnimatedValue()), (int) getY());
                }
            }
        });
        scrollAnimator.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, redirect, false, "f93df7bfff58e87784014ec5d714b1c5", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, redirect, false, "f93df7bfff58e87784014ec5d714b1c5", new Class[]{Animator.class}, Void.TYPE);
                } else {
                    // Resets the scroll to the left edge when the sweep starts; the first update
                    // then moves it to screenWidth.
                    scrollTo(0, (int) getY());
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, redirect, false, "ba3090f0edb1966e21b091198fd7c88e", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, redirect, false, "ba3090f0edb1966e21b091198fd7c88e", new Class[]{Animator.class}, Void.TYPE);
                } else if (ending) {
                    fadeAnimator.start();//启动消失的动画
                }
            }
        });
        fadeAnimator = ValueAnimator.ofFloat(1f, 0);
        fadeAnimator.setDuration(500);
        // One repeat makes onAnimationRepeat fire after the first 500 ms pass, which is where the
        // exit completes; the second pass never runs because that callback cancels it.
        fadeAnimator.setRepeatCount(1);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, redirect, false, "222bc3210b573e04c371b122bc6eaf9f", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, redirect, false, "222bc3210b573e04c371b122bc6eaf9f", new Class[]{ValueAnimator.class}, Void.TYPE);
                } else {
                    float weight = (float) animation.getAnimatedValue();
                    // Each frame scales the full 4dp height by the current weight, so the
                    // height shrinks toward zero over the fade.
                    layoutParams.height = (int) (ScreenUtils.dp2px(getContext(), 4f) * weight);
                    setLayoutParams(layoutParams);
                    // Alpha maps weight 1..0 onto 1..0.5, e.g. weight 0.5 gives alpha 0.75, so the
                    // bar dims but never fully vanishes before hide.
                    setAlpha(0.5F * weight + 0.5F);
                }

            }
        });
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, redirect, false, "9c6b76a9875ba27c5d8c079ff9ec1164", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, redirect, false, "9c6b76a9875ba27c5d8c079ff9ec1164", new Class[]{Animator.class}, Void.TYPE);
                } else {
                    // Both animators are stopped here because the sweep repeats forever and would
                    // otherwise keep scrolling a view that is GONE.
                    fadeAnimator.cancel();
                    scrollAnimator.cancel();
                    hide();
                }
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, redirect, false, "28c234aac2473ec9a118a774c85ca3c7", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, redirect, false, "28c234aac2473ec9a118a774c85ca3c7", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is forced to two screen widths so the bar holds two identical halves, letting
        // the scroll move a full screen width while the visible part stays covered.
        setMeasuredDimension(screenWidth * 2, heightMeasureSpec);
        // Gradients are rebuilt after every measure because they depend on the view's current
        // edges.
        initGradients();
    }

    private void initGradients() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "08a4eab52c87434a9fe066911965a7f4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "08a4eab52c87434a9fe066911965a7f4", new Class[0], Void.TYPE);
            return;
        }
        // Both halves use the same colours and stops; the left half runs from getLeft to
        // screenWidth and the right half from screenWidth to getRight.
        leftGradient = new LinearGradient(getLeft(), getTop(), screenWidth, getBottom(),
                gradientColors, gradientPositions, Shader.TileMode.CLAMP
        );
        rightGradient = new LinearGradient(screenWidth, getTop(), getRight(), getBottom(),
                gradientColors, gradientPositions, Shader.TileMode.CLAMP
        );
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, redirect, false, "36aecc49e546e3594e320c57522ab53d", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, redirect, false, "36aecc49e546e3594e320c57522ab53d", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // The one Paint is reused by switching its shader between the two rectangles, so the draw
        // order matches each shader to its own half.
        paint.setShader(leftGradient);
        canvas.drawRect(getLeft(), getTop(), screenWidth, getBottom(), paint);
        paint.setShader(rightGradient);
        canvas.drawRect(screenWidth, getTop(), getRight(), getBottom(), paint);
    }

}
