/*
 * Caps a RecyclerView's measured height at its first maxLines children plus half of the next one,
 * or keeps the height from shrinking when fixation is set. onMeasure lets RecyclerView measure
 * first, then may replace the height through setMeasuredDimension. fixedHeight and
 * lastMeasuredHeight carry state from one measure pass to the next. The constructors, onMeasure
 * and setMaxLines first ask PatchProxy whether to dispatch the call, and skip their own body if it
 * does.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcscRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When true, onMeasure overrides the height even when the maxLines cap does not apply.
     */
    public boolean fixation;
    /**
     * A float, so 2.5 keeps children 1 and 2 whole and halves child 3; 0 or below, as the -1
     * default, turns the cap off.
     */
    public float maxLines;
    /**
     * Written only by the capped branch and kept afterwards, so a later fixation pass reuses it;
     * -1 means none computed yet.
     */
    public int fixedHeight;
    /**
     * Measured height from the previous pass, which the fixation fallback uses as a floor.
     */
    public int lastMeasuredHeight;

    public QcscRecyclerView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5524410)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5524410);
            return;
        }
        maxLines = -1;
        fixedHeight = -1;
        lastMeasuredHeight = 0;
    }

    public QcscRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 370692)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 370692);
            return;
        }
        maxLines = -1;
        fixedHeight = -1;
        lastMeasuredHeight = 0;
    }

    public QcscRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 6022357)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 6022357);
            return;
        }
        maxLines = -1;
        fixedHeight = -1;
        lastMeasuredHeight = 0;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (PatchProxy.isSupport(new Object[]{widthSpec, heightSpec}, this, changeQuickRedirect, 1181086)) {
            PatchProxy.accessDispatch(new Object[]{widthSpec, heightSpec}, this, changeQuickRedirect, 1181086);
            return;
        }
        super.onMeasure(widthSpec, heightSpec);

        boolean needSetHeight = false;
        LayoutManager lm = getLayoutManager();
        int childCount = getChildCount();
        // getChildCount counts only the children currently attached, so the cap applies only once
        // more than maxLines of them are laid out.
        if (maxLines > 0 && childCount > maxLines && lm != null) {
            int fixedLeft = Integer.MAX_VALUE;
            int fixedRight = Integer.MIN_VALUE;
            int fixedTop = Integer.MAX_VALUE;
            int fixedBottom = Integer.MIN_VALUE;
            Rect rect = new Rect();
            float childIndex = 0;
            for (int i = 0; i < childCount; ++i) {
                View child = getChildAt(i);
                childIndex += 1;
                getDecoratedBoundsWithMargins(child, rect);
                // the first child beyond maxLines is only shown up to its half height
                if (childIndex > maxLines) {
                    // This overwrites the decorated bottom with the child's own top plus half its
                    // height, dropping its bottom decoration and margin.
                    int bottom = child.getBottom() - child.getTop();
                    rect.bottom = child.getTop() + bottom / 2;
                }
                if (rect.left < fixedLeft) {
                    fixedLeft = rect.left;
                }
                if (rect.right > fixedRight) {
                    fixedRight = rect.right;
                }
                if (rect.top < fixedTop) {
                    fixedTop = rect.top;
                }
                if (rect.bottom > fixedBottom) {
                    fixedBottom = rect.bottom;
                }
                // Stops right after the first child whose index exceeds maxLines, so children past
                // that one never widen the bounds.
                if (childIndex > maxLines) {
                    break;
                }
            }
            rect.set(fixedLeft, fixedTop, fixedRight, fixedBottom);
            // For example, with maxLines 2 and 100px children at tops 0, 100 and 200, the third
            // child ends at 250, so fixedHeight is 250.
            fixedHeight = rect.height();
            needSetHeight = true;
        } else if (fixation) {
            needSetHeight = true;
        }

        if (needSetHeight) {
            // With fixation set, a fixedHeight left from an earlier capped pass is kept even after
            // the child count falls to maxLines or below.
            if (fixedHeight > 0) {
                setMeasuredDimension(getMeasuredWidth(), fixedHeight);
            } else {
                // Taking the max with the last pass means the height can grow but never shrinks
                // while fixation holds.
                setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), lastMeasuredHeight));
            }
        }

        lastMeasuredHeight = getMeasuredHeight();
    }

    public void setMaxLines(float maxLines) {
        if (PatchProxy.isSupport(new Object[]{maxLines}, this, changeQuickRedirect, 1257956)) {
            PatchProxy.accessDispatch(new Object[]{maxLines}, this, changeQuickRedirect, 1257956);
            return;
        }
        this.maxLines = maxLines;
        // requestLayout triggers a new measure pass, so the new cap takes effect.
        requestLayout();
    }

    public void setFixation(boolean fixation) {
        // No layout is requested here, so the flag takes effect only at the next measure pass.
        this.fixation = fixation;
    }
}
