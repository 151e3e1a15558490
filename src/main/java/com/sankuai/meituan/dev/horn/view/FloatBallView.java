/*
 * Floating ball view shown in its own window through WindowManager; a touch listener turns
 * gestures into drags that move the window, taps that go to performClick, and long presses that
 * fan out three sub balls. The state field ties the phases together: DOWN schedules a delayed
 * long-press check, MOVE either highlights a sub ball (expanded) or moves the window (collapsed or
 * dragging), and UP or CANCEL clicks, collapses and resets to idle. expand and collapse resize the
 * container, shift the window by 64dp and animate the sub-ball margins. Callers must hand over the
 * window's params through setLayoutParams before any drag or expand, since both edit windowParams;
 * updateContent refreshes the number and text labels.
 */
package com.sankuai.meituan.dev.horn.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.common.horn.devtools.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

/**
 * Each of the class's own methods other than getCurrentNumber, setLayoutParams and destroy first
 * asks PatchProxy.isSupport whether a redirect applies; when it does, the call goes to
 * PatchProxy.accessDispatch with the same arguments and the body below is skipped.
 */
public class FloatBallView extends LinearLayout {

    /**
     * Static, so it is shared by all instances and by the static dpToPx; every PatchProxy check in
     * the class consults this one field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * STATE_IDLE has the same value 0 as STATE_COLLAPSED, so tests for STATE_COLLAPSED also accept
     * the idle state that each release leaves behind.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_EXPANDED = 3;
    /**
     * Only 0, STATE_DRAGGING and STATE_EXPANDED are ever assigned, and every UP or CANCEL puts it
     * back to 0.
     */
    public int state;
    /**
     * Platform touch slop in pixels; movement under it on both axes does not count as a drag.
     */
    public float touchSlop;
    /**
     * Subtracted from the raw finger position while dragging, so the window's origin sits 25dp
     * left of the finger (50px at density 2).
     */
    public int touchOffsetX;
    /**
     * touchOffsetX plus the status bar height, so the vertical offset also absorbs the bar; e.g.
     * 50px plus a 48px bar gives 98px.
     */
    public int touchOffsetY;
    /**
     * View-local position of the last DOWN, the reference point for isWithinTouchSlop.
     */
    public float downX;
    public float downY;
    public Context context;
    public WindowManager windowManager;
    /**
     * Must be set through setLayoutParams before a drag or expand, because both write x or y here
     * and pass it to updateViewLayout.
     */
    public WindowManager.LayoutParams windowParams;
    public TextView numberText;
    public RelativeLayout container;
    public View subBall1;
    public View subBall2;
    public View subBall3;
    public TextView infoText;
    public TextView methodText;
    /**
     * Wall-clock time of the last DOWN, compared against LONG_PRESS_DELAY_MS by isLongPressed.
     */
    public long lastTouchTime;
    /**
     * True from DOWN until UP or CANCEL; a long press only counts while it holds.
     */
    public boolean pressed;
    public static final long LONG_PRESS_DELAY_MS = 200; // long press delay threshold

    public static final int STATE_COLLAPSED = 0;

    public int edgeSnapMode = STATE_COLLAPSED;
    /**
     * Last number passed to updateContent while the labels existed.
     */
    public int currentNumber = 0;

    public int getCurrentNumber() {
        return currentNumber;
    }

    /**
     * Caches the window manager before initView runs, since the touch listener installed there
     * moves the window through it.
     */
    public FloatBallView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9793695)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9793695);
            return;
        }
        this.context = context;
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        initView();
    }

    /**
     * Status bar height in pixels, or 0 when the reflective lookup fails.
     */
    public int statusBarHeight;
    /**
     * Set by destroy; pending expand and collapse animation callbacks check it and stop touching
     * the sub balls and window.
     */
    public boolean destroyed = false;

    @SuppressLint("ClickableViewAccessibility")
    public final void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1284569)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1284569);
            return;
        }
        View view = LinearLayout.inflate(getContext(), R.layout.layout_ball, this);
        container = findViewById(R.id.rl_container);
        subBall1 = findViewById(R.id.sub_ball_1);
        subBall2 = findViewById(R.id.sub_ball_2);
        subBall3 = findViewById(R.id.sub_ball_3);
        numberText = view.findViewById(R.id.tv_number);
        infoText = view.findViewById(R.id.tv_info);
        methodText = view.findViewById(R.id.tv_method);


        // Shows 0 and, because both strings are empty, hides the info and method labels if the
        // layout had them visible.
        updateContent(currentNumber,"", "");

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        state = STATE_COLLAPSED;
        statusBarHeight = getStatusBarHeight();
        // 25dp in pixels, e.g. 50 at density 2; the same value starts the vertical offset below.
        touchOffsetX = dpToPx(context, 25);
        touchOffsetY = statusBarHeight + touchOffsetX;

        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each DOWN resets the long-press bookkeeping so the previous gesture's
                        // flag cannot suppress this tap.
                        pressed = true;
                        longPressFired = false;
                        lastTouchTime = System.currentTimeMillis();
                        downX = event.getX();
                        downY = event.getY();
                        //检测到长按即展开
                        FloatBallView.this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 200ms after DOWN; it expands only if the finger is still
                                // down and no drag has begun, because a drag sets STATE_DRAGGING
                                // and a release clears pressed. A stale runnable from an earlier
                                // tap sees the newer lastTouchTime and fails the elapsed check.
                                if (isLongPressed() && state == STATE_COLLAPSED) {
                                    // Marks the gesture so the later release is not also treated
                                    // as a tap.
                                    longPressFired = true;
                                    state = STATE_EXPANDED;
                                    expand(FloatBallView.this.context);
                                }
                            }
                        }, LONG_PRESS_DELAY_MS);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Small jitters are swallowed entirely: no highlight, no drag and no
                        // long-press marking.
                        if (isWithinTouchSlop(event)) {
                            return true;
                        }
                        // Once the press has lasted the delay, the release must not be read as a
                        // tap, even if the delayed runnable has not run yet.
                        if (isLongPressed()) {
                            longPressFired = true;
                        }
                        // While expanded the window stays put; the finger only selects a sub ball,
                        // shown at full alpha with the other two dimmed to 0.75, or all three
                        // dimmed when none contains the point.
                        if (state == STATE_EXPANDED) {
                            Rect rect = new Rect();
                            subBall1.getGlobalVisibleRect(rect);
                            Rect rect1 = new Rect();
                            subBall2.getGlobalVisibleRect(rect1);
                            Rect rect2 = new Rect();
                            subBall3.getGlobalVisibleRect(rect2);
                            if (rect.contains((int) event.getX(), (int) event.getY())) {
                                subBall1.setAlpha(1.0f);
                                subBall2.setAlpha(0.75f);
                                subBall3.setAlpha(0.75f);
                            } else if (rect1.contains((int) event.getX(), (int) event.getY())) {
                                subBall1.setAlpha(0.75f);
                                subBall2.setAlpha(1.0f);
                                subBall3.setAlpha(0.75f);
                            } else if (rect2.contains((int) event.getX(), (int) event.getY())) {
                                subBall1.setAlpha(0.75f);
                                subBall2.setAlpha(0.75f);
                                subBall3.setAlpha(1.0f);
                            } else {
                                subBall1.setAlpha(0.75f);
                                subBall2.setAlpha(0.75f);
                                subBall3.setAlpha(0.75f);
                            }
                        }
                        // The window origin follows the raw screen position minus the offsets;
                        // e.g. raw (300, 500) with offsets 50 and 98 puts the window at (250,
                        // 402).
                        if (state == STATE_COLLAPSED || state == STATE_DRAGGING) {
                            windowParams.x = (int) (event.getRawX() - touchOffsetX);
                            windowParams.y = (int) (event.getRawY() - touchOffsetY);
                            windowManager.updateViewLayout(FloatBallView.this, windowParams);
                            // From the first move past the slop the gesture is a drag, which
                            // blocks the delayed expansion and the tap on release.
                            state = STATE_DRAGGING;
                            // to hide the window
                            if (windowParams.x < 30 && windowParams.y < 30) {
                                HornFloatingWindow.hide(getContext(), Boolean.FALSE);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Cleared first so a pending long-press runnable sees the finger as lifted
                        // and does nothing.
                        pressed = false;
                        // An expanded release clicks the sub ball under the finger, if any, and
                        // then calls collapse in every case, including CANCEL.
                        if (state == STATE_EXPANDED) {
                            Rect rect = new Rect();
                            subBall1.getGlobalVisibleRect(rect);
                            Rect rect1 = new Rect();
                            subBall2.getGlobalVisibleRect(rect1);
                            Rect rect2 = new Rect();
                            subBall3.getGlobalVisibleRect(rect2);
                            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                // A cancelled gesture clicks no sub ball.
                            } else if (rect.contains((int) event.getX(), (int) event.getY())) {
                                subBall1.performClick();
                            } else if (rect1.contains((int) event.getX(), (int) event.getY())) {
                                subBall2.performClick();
                            } else if (rect2.contains((int) event.getX(), (int) event.getY())) {
                                subBall3.performClick();
                            }
                            collapse(FloatBallView.this.context);
                        } else {
                            // A release without a long press, other than the end of a drag or a
                            // cancelled gesture, counts as a tap.
                            if (!longPressFired && state != STATE_DRAGGING
                                    && event.getAction() != MotionEvent.ACTION_CANCEL) {
                                //处理点击事件
                                performClick();
                            }
                        }
                        // CANCEL collapses and resets like UP, but clicks nothing.
                        state = STATE_IDLE;
                        break;
                }
                // Every event is consumed, so this view keeps receiving the rest of the gesture.
                return true;
            }
        });
    }

    /**
     * Whether the finger is still down and has been down long enough
     * to count as a long press.
     *
     * @return true if the press has lasted at least {@link #LONG_PRESS_DELAY_MS}
     */
    public final boolean isLongPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15297178)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15297178);
        }
        long curTime = System.currentTimeMillis();
        // E.g. with DOWN at time t, a check at t+199ms returns false and one at t+200ms returns
        // true, provided the finger is still down.
        return pressed && (curTime - lastTouchTime) >= LONG_PRESS_DELAY_MS;
    }

    /**
     * Checks whether the finger is still within the touch slop of the
     * down position on both axes.
     *
     * @param curTouches the current motion event
     * @return true if the finger has not moved far enough to count as a move
     */
    public final boolean isWithinTouchSlop(MotionEvent curTouches) {
        if (PatchProxy.isSupport(new Object[]{curTouches}, this, changeQuickRedirect, 6040298)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{curTouches}, this, changeQuickRedirect, 6040298);
        }
        final float x = curTouches.getX();
        final float y = curTouches.getY();
        // Strict on both axes: with a slop of 16px, a move of 10px across and 16px down is already
        // outside.
        if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set once a long press is recognized in the gesture; blocks the tap on release and is cleared
     * on the next DOWN.
     */
    public boolean longPressFired = false;

    // Reads the status bar height from the internal dimen resources via reflection
    private int getStatusBarHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1957783)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1957783);
        }
        int statusBarHeight = 0;
        // Any failure in the lookup, such as a missing class or field, is caught and leaves the
        // height at 0.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(o);
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero; e.g. 25dp at
     * density 2.75 is 68.75, returned as 68. Being static, it dispatches with a null target.
     */
    public static int dpToPx(Context context, float dp) {
        if(PatchProxy.isSupport(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, 505807)){
            return (int)PatchProxy.accessDispatch(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, 505807);
        }else {
            return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dp, context.getResources().getDisplayMetrics()));
        }
    }

    /**
     * Grows the container by 64dp across and 128dp down, then raises the window by 64dp so the
     * extra height splits evenly above and below the ball, and animates the sub balls outward.
     * Does nothing when the view is not attached; any exception is printed and swallowed.
     */
    public void expand(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6700242)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6700242);
            return;
        }
        if (!this.isAttachedToWindow()) {
            return;
        }
        try {
            final LinearLayout.LayoutParams contentBallParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            contentBallParams.width = getMeasuredWidth() + dpToPx(context, 64f);
            contentBallParams.height = getMeasuredHeight() + dpToPx(context, 128f);
            container.setLayoutParams(contentBallParams);

            // collapse's end listener adds the same 64dp back, returning the window to where it
            // was.
            windowParams.y -= dpToPx(context, 64f);
            windowManager.updateViewLayout(FloatBallView.this, windowParams);

            subBall1.setVisibility(VISIBLE);
            subBall2.setVisibility(VISIBLE);
            subBall3.setVisibility(VISIBLE);
            // Animates one distance from 0 to 64dp over 300ms; every frame derives all sub-ball
            // margins from that single value.
            ValueAnimator va = ValueAnimator.ofFloat(dpToPx(context, 0f), dpToPx(context, 64f));
            va.setDuration(300);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Frames arriving after destroy leave the views alone.
                    if (destroyed) {
                        return;
                    }
                    RelativeLayout.LayoutParams subBall1Params = (RelativeLayout.LayoutParams) subBall1.getLayoutParams();
                    RelativeLayout.LayoutParams subBall2Params = (RelativeLayout.LayoutParams) subBall2.getLayoutParams();
                    RelativeLayout.LayoutParams subBall3Params = (RelativeLayout.LayoutParams) subBall3.getLayoutParams();

                    float curValue = (float) animation.getAnimatedValue();
                    // At the end value (128px at density 2), sub ball 1 gets left margin 128 - 96
                    // = 32, sub balls 2 and 3 get 128 - 160 = -32, and sub ball 2's bottom margin
                    // and sub ball 3's top margin both become 0.75 × 128 = 96.
                    subBall1Params.leftMargin = Math.round(curValue - dpToPx(context, 48f));
                    subBall2Params.leftMargin = Math.round(curValue - dpToPx(context, 80f));
                    subBall3Params.leftMargin = Math.round(curValue - dpToPx(context, 80f));

                    subBall2Params.bottomMargin = Math.round(curValue * 0.75f);
                    subBall3Params.topMargin = Math.round(curValue * 0.75f);

                    subBall1.setLayoutParams(subBall1Params);
                    subBall2.setLayoutParams(subBall2Params);
                    subBall3.setLayoutParams(subBall3Params);
                }
            });
            va.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    subBall1.setVisibility(VISIBLE);
                    subBall2.setVisibility(VISIBLE);
                    subBall3.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            va.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the number as decimal text and the two strings, switching each text label between GONE
     * and VISIBLE by whether its string is empty; a label in another visibility, such as
     * INVISIBLE, is left as it is. Does nothing, not even storing the number, while numberText or
     * infoText is null.
     */
    public void updateContent(int number, String method, String info) {
        if(PatchProxy.isSupport(new Object[]{number, method, info}, this, changeQuickRedirect, 16683341)){
            PatchProxy.accessDispatch(new Object[]{number, method, info}, this, changeQuickRedirect, 16683341);
        }else {
            if (numberText != null && infoText != null) {
                currentNumber = number;
                numberText.setText(number + "");

                infoText.setText(info);
                if (!TextUtils.isEmpty(info) && infoText.getVisibility() == GONE) {
                    infoText.setVisibility(VISIBLE);
                } else if (TextUtils.isEmpty(info) && infoText.getVisibility() == VISIBLE) {
                    infoText.setVisibility(GONE);
                }

                methodText.setText(method);
                if (!TextUtils.isEmpty(method) && methodText.getVisibility() == GONE) {
                    methodText.setVisibility(VISIBLE);
                } else if (TextUtils.isEmpty(method) && methodText.getVisibility() == VISIBLE) {
                    methodText.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * The listener set here fires through performClick when an expanded gesture is released over
     * sub ball 1; ignored if that view was not found.
     */
    public void setOnSubBall_1_OnClickListener(OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{onClickListener}, this, changeQuickRedirect, 9705023)) {
            PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeQuickRedirect, 9705023);
            return;
        }
        if (subBall1 != null) {
            subBall1.setOnClickListener(onClickListener);
        }
    }

    /**
     * Same as for sub ball 1, for a release over sub ball 2.
     */
    public void setOnSubBall_2_OnClickListener(OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{onClickListener}, this, changeQuickRedirect, 11171978)) {
            PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeQuickRedirect, 11171978);
            return;
        }
        if (subBall2 != null) {
            subBall2.setOnClickListener(onClickListener);
        }
    }

    /**
     * Same as for sub ball 1, for a release over sub ball 3.
     */
    public void setOnSubBall_3_OnClickListener(OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{onClickListener}, this, changeQuickRedirect, 8877068)) {
            PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeQuickRedirect, 8877068);
            return;
        }
        if (subBall3 != null) {
            subBall3.setOnClickListener(onClickListener);
        }
    }

    /**
     * Runs expand in reverse: the margins animate from 64dp back to 0 over 300ms, and only when
     * the animation ends are the container's WRAP_CONTENT size, the window's lower position and
     * the hidden sub balls restored. Skipped when detached; exceptions are printed and swallowed.
     */
    public void collapse(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15666848)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15666848);
            return;
        }
        if (!this.isAttachedToWindow()) {
            return;
        }
        try {
            ValueAnimator va = ValueAnimator.ofFloat(dpToPx(context, 64f), dpToPx(context, 0f));
            va.setDuration(300);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (destroyed) {
                        return;
                    }
                    RelativeLayout.LayoutParams subBall1Params = (RelativeLayout.LayoutParams) subBall1.getLayoutParams();
                    RelativeLayout.LayoutParams subBall2Params = (RelativeLayout.LayoutParams) subBall2.getLayoutParams();
                    RelativeLayout.LayoutParams subBall3Params = (RelativeLayout.LayoutParams) subBall3.getLayoutParams();
                    float curValue = (float) animation.getAnimatedValue();

                    subBall1Params.leftMargin = Math.round(curValue - dpToPx(context, 48f));
                    subBall2Params.leftMargin = Math.round(curValue - dpToPx(context, 80f));
                    subBall3Params.leftMargin = Math.round(curValue - dpToPx(context, 80f));
                    subBall2Params.bottomMargin = Math.round(curValue * 0.75f);
                    subBall3Params.topMargin = Math.round(curValue * 0.75f);

                    subBall1.setLayoutParams(subBall1Params);
                    subBall2.setLayoutParams(subBall2Params);
                    subBall3.setLayoutParams(subBall3Params);
                }
            });
            va.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After destroy the end step is skipped, so the container size and window
                    // offset set by expand stay as they are.
                    if (destroyed) {
                        return;
                    }
                    final LinearLayout.LayoutParams contentBallParams = (LinearLayout.LayoutParams) container.getLayoutParams();
                    contentBallParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    contentBallParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    container.setLayoutParams(contentBallParams);
                    // Pairs with the 64dp raise in expand.
                    windowParams.y += dpToPx(context, 64f);
                    windowManager.updateViewLayout(FloatBallView.this, windowParams);

                    subBall1.setVisibility(GONE);
                    subBall2.setVisibility(GONE);
                    subBall3.setVisibility(GONE);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            va.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overloads View.setLayoutParams: an argument typed as WindowManager.LayoutParams binds here
     * and is only stored for the touch and animation code, not applied to this view.
     */
    public void setLayoutParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }

    /**
     * Only sets the flag; running animators are not cancelled and the view is not removed from the
     * window.
     */
    public void destroy() {
        destroyed = true;
    }
}
