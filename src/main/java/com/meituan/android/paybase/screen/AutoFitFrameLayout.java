/*
 * Lays out children like a FrameLayout while rescaling sizes through PercentLayoutHelper and the
 * shared ScreenAdapter. A helper read from this layout's own attributes adjusts any params set on
 * the layout; children inflated from XML get params that carry their own helper, applied when the
 * params are created; each added child is also passed to ScreenAdapter.adaptView.
 */
package com.meituan.android.paybase.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AutoFitFrameLayout extends FrameLayout {
    public PercentLayoutHelper layoutHelper;

    public AutoFitFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutHelper = new PercentLayoutHelper(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        ScreenAdapter.getInstance().adaptView(child);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // The incoming params are rewritten before the parent stores them; padding and minimum
        // size are then applied to this layout itself.
        layoutHelper.applyToLayoutParams(layoutParams);
        super.setLayoutParams(layoutParams);
        layoutHelper.applyToView(this);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AutoFitFrameLayoutParams(getContext(), attrs);
    }

    /**
     * Inner class, so getContext() here is the enclosing layout's context; the helper scales these
     * params as soon as they are built.
     */
    public class AutoFitFrameLayoutParams extends FrameLayout.LayoutParams implements ScreenAdapter.AdapterProvider {

        public PercentLayoutHelper layoutHelper;

        public AutoFitFrameLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            layoutHelper = new PercentLayoutHelper(getContext(), attrs);
            layoutHelper.applyToLayoutParams(this);
        }

        @Override
        public PercentLayoutHelper getAdapter() {
            return layoutHelper;
        }
    }
}
