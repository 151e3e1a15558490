/*
 * Provides a FrameLayout that hands touch input and drawing to a pluggable ViewBehavior.
 * setBehavior attaches the behavior and, when it is also a Behavior, registers this view as its
 * callback, so the behavior can ask for a refresh. onTouchEvent forwards down, move and up events,
 * and onDraw lets the behavior paint after the normal content. Detaching from the window detaches
 * and drops the behavior.
 */
package com.meituan.android.uitool.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.meituan.android.uitool.base.behavior.Behavior;
import com.meituan.android.uitool.base.behavior.ViewBehavior;
import com.meituan.robust.ChangeQuickRedirect;

public class PxeFunctionView extends FrameLayout implements Behavior.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ViewBehavior behavior;

    public PxeFunctionView(Context context) {
        this(context, null);
    }

    public PxeFunctionView(Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PxeFunctionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; clearing this flag lets the behavior draw.
        setWillNotDraw(false);
    }

    /**
     * A null argument is ignored. A different previous behavior is detached and its callback
     * cleared first; setting the same behavior again calls onAttach again.
     */
    public void setBehavior(ViewBehavior behavior) {
        if (behavior != null) {
            if (this.behavior != null && this.behavior != behavior) {
                this.behavior.onDetach();
                if (this.behavior instanceof Behavior) {
                    ((Behavior) this.behavior).setCallback(null);
                }
            }
            this.behavior = behavior;
            this.behavior.onAttach();
            if (this.behavior instanceof Behavior) {
                ((Behavior) this.behavior).setCallback(this);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (behavior != null) {
            behavior.onDetach();
            behavior = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a behavior set, every event is consumed, but only down, move and up are forwarded;
        // up also triggers performClick.
        if (behavior != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    behavior.onTouchDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    behavior.onTouchMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    behavior.onTouchUp(event);
                    performClick();
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (behavior != null) {
            behavior.onDraw(canvas);
        }
    }

    /**
     * Callback from the behavior: requests a new layout and a redraw, so changed state appears on
     * screen.
     */
    @Override
    public void refresh() {
        this.requestLayout();
        this.invalidate();
    }
}
