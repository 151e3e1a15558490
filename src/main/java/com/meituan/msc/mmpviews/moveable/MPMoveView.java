package com.meituan.msc.mmpviews.moveable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.meituan.msc.mmpviews.view.MPBaseViewGroup;

/**
 * The movable view of a movable area: with scaling on, a pinch scales it within its bounds; with
 * a direction other than "none" and not disabled, a finger drags it along that direction within
 * the area (past it when out of bounds is on, springing back on release), with inertia gliding on
 * after the release until the friction stops it. Its x and y props place it (as its translation),
 * animated when its animation is on. Defaults are the movable-view component's: scaling off, from
 * 0.5 to 10, at 1; direction none; damping 20, friction 2; animation on.
 */
public class MPMoveView extends MPBaseViewGroup {
    public static final String DIRECTION_ALL = "all";
    public static final String DIRECTION_VERTICAL = "vertical";
    public static final String DIRECTION_HORIZONTAL = "horizontal";
    public static final String DIRECTION_NONE = "none";

    public boolean scaleEnable = false;
    public float minScale = 0.5f;
    public float maxScale = 10f;
    public float scaleValue = 1f;
    /**
     * Whether scale props apply one by one as they come (true) or are clamped together once a prop
     * batch is in (false, see the manager). Nothing sets it: a guess that the batch way is the one
     * in use.
     */
    public boolean scaleImmediate = false;
    public float damping = 20f;
    public float friction = 2f;
    public String direction = DIRECTION_NONE;
    public boolean animationEnable = true;
    public boolean disabled = false;
    public boolean inertia = false;
    public boolean outOfBounds = false;

    public VelocityTracker velocityTracker;
    public float lastTouchX;
    public float lastTouchY;

    public MPMoveView(Context context) {
        super(context);
    }

    /**
     * Scales the view by the pinch's factor since its last step, kept within the bounds.
     */
    public void onScale(MovableGestureDetector detector) {
        if (!scaleEnable) {
            return;
        }
        scaleValue = Math.max(minScale, Math.min(maxScale, scaleValue * detector.getScaleFactor()));
        setScaleX(scaleValue);
        setScaleY(scaleValue);
    }

    public boolean isScaleImmediate() {
        return scaleImmediate;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public float getScaleValue() {
        return scaleValue;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    /**
     * Scales the view to its scale value kept within its bounds, animated when its animation is on.
     */
    public void applyScale() {
        scaleValue = Math.max(minScale, Math.min(maxScale, scaleValue));
        if (animationEnable) {
            animate().scaleX(scaleValue).scaleY(scaleValue).setInterpolator(new MovableInterpolator())
                    .setDuration(animationDuration()).start();
        } else {
            setScaleX(scaleValue);
            setScaleY(scaleValue);
        }
    }

    public void setScaleEnable(boolean scaleEnable) {
        this.scaleEnable = scaleEnable;
    }

    public void setDamping(float damping) {
        this.damping = damping;
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setAnimationEnable(boolean animationEnable) {
        this.animationEnable = animationEnable;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setInertia(boolean inertia) {
        this.inertia = inertia;
    }

    public void setOutOfBounds(boolean outOfBounds) {
        this.outOfBounds = outOfBounds;
    }

    /**
     * Places the view at the offset (pixels) from where the page laid it out, within its area.
     */
    public void setTranslationPosition(double x, double y) {
        moveTo(clampX((float) x), clampY((float) y), animationEnable ? animationDuration() : 0, new MovableInterpolator());
    }

    public void setTranslationPositionX(double x) {
        setTranslationPosition(x, getTranslationY());
    }

    public void setTranslationPositionY(double y) {
        setTranslationPosition(getTranslationX(), y);
    }

    /**
     * How long a move or scale animates: the larger the damping, the faster, 300 ms at the default
     * 20, at most a second (zero damping too). The figures are guesses.
     */
    public final long animationDuration() {
        return damping > 0 ? (long) Math.min(1000f, 6000f / damping) : 1000L;
    }

    public final void moveTo(float x, float y, long duration, Interpolator interpolator) {
        animate().cancel();
        if (duration > 0) {
            animate().translationX(x).translationY(y).setInterpolator(interpolator).setDuration(duration).start();
        } else {
            setTranslationX(x);
            setTranslationY(y);
        }
    }

    /**
     * The offset kept so the view stays inside its parent, the movable area; as it is while either
     * has no size yet.
     */
    public final float clampX(float x) {
        View parent = getParent() instanceof View ? (View) getParent() : null;
        if (parent == null || parent.getWidth() <= 0 || getWidth() <= 0) {
            return x;
        }
        return clamp(x, -getLeft(), parent.getWidth() - getWidth() - getLeft());
    }

    public final float clampY(float y) {
        View parent = getParent() instanceof View ? (View) getParent() : null;
        if (parent == null || parent.getHeight() <= 0 || getHeight() <= 0) {
            return y;
        }
        return clamp(y, -getTop(), parent.getHeight() - getHeight() - getTop());
    }

    public static float clamp(float value, float bound1, float bound2) {
        return Math.max(Math.min(bound1, bound2), Math.min(Math.max(bound1, bound2), value));
    }

    public final boolean movesHorizontally() {
        return DIRECTION_ALL.equals(direction) || DIRECTION_HORIZONTAL.equals(direction);
    }

    public final boolean movesVertically() {
        return DIRECTION_ALL.equals(direction) || DIRECTION_VERTICAL.equals(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (disabled || (!movesHorizontally() && !movesVertically())) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animate().cancel();
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.clear();
                velocityTracker.addMovement(ev);
                lastTouchX = ev.getRawX();
                lastTouchY = ev.getRawY();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                // A second finger is the area's pinch: the drag waits.
                if (ev.getPointerCount() == 1) {
                    float x = getTranslationX() + (movesHorizontally() ? ev.getRawX() - lastTouchX : 0);
                    float y = getTranslationY() + (movesVertically() ? ev.getRawY() - lastTouchY : 0);
                    setTranslationX(outOfBounds ? x : clampX(x));
                    setTranslationY(outOfBounds ? y : clampY(y));
                }
                lastTouchX = ev.getRawX();
                lastTouchY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    /**
     * After a drag: with inertia, glides on at the release speed, slowing evenly at friction times
     * 1000 px/s² (a guess) until it stops, kept within the area; without, an out-of-bounds view
     * springs back into it.
     */
    public final void release() {
        float velocityX = 0;
        float velocityY = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocityX = movesHorizontally() ? velocityTracker.getXVelocity() : 0;
            velocityY = movesVertically() ? velocityTracker.getYVelocity() : 0;
            velocityTracker.recycle();
            velocityTracker = null;
        }
        float x = getTranslationX();
        float y = getTranslationY();
        long duration = animationDuration();
        if (inertia && friction > 0 && (velocityX != 0 || velocityY != 0)) {
            float deceleration = friction * 1000f;
            float speed = (float) Math.hypot(velocityX, velocityY);
            x += velocityX * speed / (2 * deceleration);
            y += velocityY * speed / (2 * deceleration);
            duration = (long) (1000f * speed / deceleration);
        }
        float targetX = clampX(x);
        float targetY = clampY(y);
        if (targetX != getTranslationX() || targetY != getTranslationY()) {
            moveTo(targetX, targetY, duration, new DecelerateInterpolator());
        }
    }
}
