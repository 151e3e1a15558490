/*
 * Paints a rounded highlight behind whichever child reports itself selected in a LinearLayout, and
 * slides it sideways when the selection changes. updateIndicator finds the selected SelectableType
 * child and converts its on-screen bounds into this layout's coordinates. It then snaps the
 * highlight into place, animates it, or, if the child has no width yet, waits for the next global
 * layout pass. refresh recomputes only when the selected view differs from the last one.
 * dispatchDraw paints indicatorRect before the children so they sit on top, and each method defers
 * to PatchProxy when a replacement is registered.
 */
package com.meituan.android.qcsc.business.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TypeIndicatorLayout extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Implemented by child views that can be highlighted; getView returns the view whose bounds
     * the indicator covers, which need not be the child itself.
     */
    public interface SelectableType {
        View getView();

        boolean isSelected();
    }

    /**
     * Corner radius in pixels; init replaces this 12 with 12 dp converted to pixels.
     */
    public float cornerRadius = 12;
    public Paint indicatorPaint;
    /**
     * Bounds of the selected view relative to this layout, recomputed on each update.
     */
    public Rect indicatorBounds;
    /**
     * The rectangle actually drawn; its size and top are set on the first placement, and later
     * updates move only its left edge.
     */
    public RectF indicatorRect;
    public Rect layoutRect;
    /**
     * Last view the indicator was placed on, compared against the current selection to skip
     * unneeded updates.
     */
    public View selectedView;
    /**
     * The running slide animation, kept so the next update can cancel it.
     */
    public Animator animator;

    public TypeIndicatorLayout(Context context) {
        // Chains to the three-argument constructor, so init has already run by the time this
        // PatchProxy check happens.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11207928)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11207928);
        }
    }

    public TypeIndicatorLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 1870989)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 1870989);
        }
    }

    public TypeIndicatorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 1931119)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 1931119);
        } else {
            init(context, attrs, defStyleAttr);
        }
    }

    public void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 14894663)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 14894663);
        } else {
            setWillNotDraw(false);
            indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            indicatorPaint.setColor(getResources().getColor(AppResources.ColorRes2.qcsc_biz_type_state_selected));
            cornerRadius = ScreenUtils.dp2px(context, 12.0F);

            indicatorBounds = new Rect();
            indicatorRect = new RectF();
            layoutRect = new Rect();
        }
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8809328)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8809328);
        } else {
            updateIndicator(false);
        }
    }

    /**
     * Returns getView of the first child, in child order, that implements SelectableType and is
     * selected, or null when there are no children or none is selected.
     */
    private View getSelectedTypeView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15414557)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15414557);
        }
        int childCount = getChildCount();
        if (childCount <= 0) {
            return null;
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof SelectableType) {
                SelectableType selectableType = (SelectableType) child;
                if (selectableType.isSelected()) {
                    return selectableType.getView();
                }
            }
        }
        return null;
    }

    public void updateIndicator(boolean isGlobalReady) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isGlobalReady ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14017973)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isGlobalReady ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14017973);
        } else {
            // isGlobalReady is true only from onGlobalLayout, where bounds may now be known even
            // though the selection is unchanged, so it bypasses the early return below.
            View lastSelectedView = getSelectedTypeView();
            // lastSelectedView has not changed
            if (!isGlobalReady && selectedView == lastSelectedView) {
                return;
            }
            // With nothing selected, the indicator stays where it was.
            if (lastSelectedView == null) {
                return;
            }

            selectedView = lastSelectedView;

            // Both rects use the same global coordinates, so subtracting the layout's origin makes
            // the bounds relative to this view; a child left of 300 with a layout left of 100
            // gives 200.
            lastSelectedView.getGlobalVisibleRect(indicatorBounds);
            getGlobalVisibleRect(layoutRect);
            indicatorBounds.offset(-layoutRect.left, -layoutRect.top);
            // Zero width means the view is not laid out or not visible yet, so the update is
            // retried from onGlobalLayout; selectedView is already stored, which is why that retry
            // must pass true.
            if (indicatorBounds.width() == 0) {
                getViewTreeObserver().addOnGlobalLayoutListener(this);
            } else {
                // The first placement snaps without animation and fixes the indicator's width,
                // height and top.
                if (indicatorRect.width() == 0) {
                    indicatorRect.set(indicatorBounds);
                    invalidate();
                } else {
                    // Cancelling the running slide keeps two animators from writing indicatorRect
                    // at once; the new slide starts from the current, possibly mid-slide, left
                    // edge.
                    if (animator != null) {
                        animator.cancel();
                    }

                    ValueAnimator animator = ValueAnimator.ofFloat(indicatorRect.left, indicatorBounds.left);
                    animator.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 0.1f));
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float animatedValue = (Float) animation.getAnimatedValue();
                            // Only the horizontal position changes, so a selected view of a
                            // different width or row still gets the size from the first placement.
                            indicatorRect.offsetTo(animatedValue, indicatorRect.top);
                            invalidate();
                        }
                    });
                    this.animator = animator;
                    animator.start();
                }
            }
        }
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 1496861)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 1496861);
        } else {
            // Painted before super.dispatchDraw so the children draw over the highlight; until the
            // first placement indicatorRect is empty and nothing shows.
            canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, indicatorPaint);
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1814120)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1814120);
        } else {
            // The listener is removed after the forced update, so each registration triggers one
            // retry.
            updateIndicator(true);
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
