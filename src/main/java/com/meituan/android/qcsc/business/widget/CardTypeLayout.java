/*
 * Draws a rounded highlight behind whichever child of this LinearLayout reports itself as
 * selected, and slides it horizontally when the selection changes. updateIndicator asks
 * getSelectedTypeView for the selected child's title view and converts that view's on-screen
 * bounds into this layout's coordinates. It then either snaps indicatorRect to those bounds,
 * animates its left edge toward them, or waits for the next global layout if the view has no width
 * yet. dispatchDraw paints indicatorRect before the children, so the highlight sits underneath
 * them. Callers must call updateIndicator after the selection changes; nothing here watches the
 * children.
 */
package com.meituan.android.qcsc.business.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Also acts as its own OnGlobalLayoutListener, registered only while the selected view has not yet
 * been measured.
 */
public class CardTypeLayout extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Hook checked at the top of every method: when PatchProxy.isSupport reports a replacement,
     * the call is forwarded through accessDispatch and the body below it is skipped.
     */
    public static ChangeQuickRedirect redirectPatch;
    /**
     * 边框圆角半径
     */
    private float cornerRadius; // 圆角矩形的角半径
    /**
     * 边框样式
     */
    private Paint indicatorPaint;

    /**
     * Slide currently in flight, kept so a newer update can cancel it before starting its own.
     */
    private Animator animator;
    /**
     * 边框矩形
     */
    private RectF indicatorRect;

    /**
     * Returns the layout's own RectF instance, so changes made by the caller move the drawn
     * highlight.
     */
    public static RectF getIndicatorRect(CardTypeLayout c) {
        return c.indicatorRect;
    }

    /**
     * 选中的view
     */
    private View selectedView;
    /**
     * 选中view的矩形边框
     */
    private Rect selectedRect;
    /**
     * 父容器的矩形边框
     */
    private Rect parentRect;

    public interface SelectableTypeView {
        boolean isTypeSelected();

        View getCarTypeTitleViewIfSelected();
    }

    public CardTypeLayout(Context context) {
        this(context, null);
        // By this point the chained constructors have already run init, so an early return here
        // leaves the view fully set up.
        if (PatchProxy.isSupport(new Object[]{context}, this, redirectPatch, false, "9e5a86f9cb1e44c1355e7ec5c80ebb42", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirectPatch, false, "9e5a86f9cb1e44c1355e7ec5c80ebb42", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    public CardTypeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, redirectPatch, false, "e7a405252558ddf2fb28881a47424836", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, redirectPatch, false, "e7a405252558ddf2fb28881a47424836", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
    }

    public CardTypeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirectPatch, false, "6b9ff7cd3fe946cb76e8983fcab1ab99", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirectPatch, false, "6b9ff7cd3fe946cb76e8983fcab1ab99", new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE);
            return;
        }
        // Temporary value; init overwrites it right away with 12 dp converted to pixels.
        cornerRadius = 12;
        init(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CardTypeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, redirectPatch, false, "1138eecafb95858a5049b8a9d978731a", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, redirectPatch, false, "1138eecafb95858a5049b8a9d978731a", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        cornerRadius = 12;
        init(context, attrs, defStyleAttr);
    }

    public final void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirectPatch, false, "15f05d8f3d829804f6b61ac544a07ab6", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirectPatch, false, "15f05d8f3d829804f6b61ac544a07ab6", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Clears the flag that lets a ViewGroup skip its own drawing, so the highlight painted in
        // dispatchDraw is not skipped.
        setWillNotDraw(false);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(getResources().getColor(AppResources.ColorRes.qcsc_biz_type_state_selected));
        cornerRadius = DisplayUtils.dp2px(context, 12.0F);
        selectedRect = new Rect();
        indicatorRect = new RectF();
        // All three rects start empty (width 0), which updateIndicator reads as "indicator not
        // placed yet".
        parentRect = new Rect();
    }

    /**
     * Scans children in index order and stops at the first SelectableTypeView whose isTypeSelected
     * is true; returns null if there are no children or none is selected, and can also return null
     * when that child supplies no title view.
     */
    private View getSelectedTypeView() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "8f6bec5ea8b527b2645ef1df4c904464", 4611686018427387904L, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "8f6bec5ea8b527b2645ef1df4c904464", new Class[0], View.class);
        }
        View result = null;
        int count = getChildCount();
        if (count <= 0) {
            return result;
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof SelectableTypeView) {
                SelectableTypeView selectableChild = (SelectableTypeView) child;
                if (selectableChild.isTypeSelected()) {
                    // The highlight follows this inner title view, not the whole selected child.
                    result = selectableChild.getCarTypeTitleViewIfSelected();
                    break;
                }
            }
        }
        return result;
    }

    public final void updateIndicator(boolean needAnimate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needAnimate ? (byte) 1 : (byte) 0)}, this, redirectPatch, false, "712f3257c3cbb1b2a4ca877691ea6911", 4611686018427387904L, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needAnimate ? (byte) 1 : (byte) 0)}, this, redirectPatch, false, "712f3257c3cbb1b2a4ca877691ea6911", new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        View currentSelectedView = getSelectedTypeView();
        // Without needAnimate, work is done only when the selected view differs from the one last
        // handled; onGlobalLayout passes true to force a recalculation of the same view.
        if (needAnimate || this.selectedView != currentSelectedView) {
            if (currentSelectedView == null) {
                // The previous selectedView and indicatorRect are kept, so the old highlight stays
                // drawn.
                return;
            }
            this.selectedView = currentSelectedView;
            currentSelectedView.getGlobalVisibleRect(selectedRect);
            getGlobalVisibleRect(parentRect);
            // Turns screen coordinates into this layout's own: a title at global (150, 400) inside
            // a layout at global (50, 300) becomes (100, 100).
            selectedRect.offset(-parentRect.left, -parentRect.top);
            if (selectedRect.width() == 0) {
                // A zero width means the view is not laid out yet; onGlobalLayout retries once
                // layout has run.
                getViewTreeObserver().addOnGlobalLayoutListener(this);
            } else {
                // First placement copies the full bounds with no animation; later updates move
                // only the left edge, so the highlight keeps this first size.
                if (indicatorRect.width() == 0) {
                    indicatorRect.set(selectedRect);
                    invalidate();
                    return;
                }
                if (animator != null) {
                    animator.cancel();
                }
                // Animates only x, e.g. from a left of 0 to 200; no duration is set, so
                // ValueAnimator's default applies.
                ValueAnimator va = ValueAnimator.ofFloat(indicatorRect.left, selectedRect.left);
                animator = va;
                va.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 0.1f));
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public ChangeQuickRedirect redirectPatch;

                    @Override
                    public final void onAnimationUpdate(ValueAnimator va) {
                        if (PatchProxy.isSupport(new Object[]{va}, this, redirectPatch, false, "ede7d16a447c58508d040b72435545f0", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{va}, this, redirectPatch, false, "ede7d16a447c58508d040b72435545f0", new Class[]{ValueAnimator.class}, Void.TYPE);
                            return;
                        }
                        float x = (Float) va.getAnimatedValue();
                        // offsetTo keeps the width and height, shifting the whole rect so its left
                        // edge is at x.
                        indicatorRect.offsetTo(x, indicatorRect.top);
                        invalidate();
                    }
                });
                va.start();
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, redirectPatch, false, "e9d96a45837b0aefff0e77403a4296e1", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, redirectPatch, false, "e9d96a45837b0aefff0e77403a4296e1", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Painted before super.dispatchDraw so the children draw on top of the highlight.
        canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, indicatorPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "076742596d4ac4571cc92a1ce528e30b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "076742596d4ac4571cc92a1ce528e30b", new Class[0], Void.TYPE);
            return;
        }
        // Forces the update because selectedView already equals the current view after the earlier
        // deferred attempt.
        updateIndicator(true);
        // Unregisters so the check runs only once per deferral, not on every later layout pass.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
