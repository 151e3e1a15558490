/*
 * Behaves as a LinearLayout whose dimensions are rescaled through PercentLayoutHelper and the
 * shared ScreenAdapter. The helper built from this layout's attributes adjusts whatever params are
 * set on it, inflated children receive params with their own helper already applied, and every
 * child added is handed to ScreenAdapter.adaptView after insertion.
 */
package com.meituan.android.paybase.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AutoFitLinearLayout extends LinearLayout {

    public PercentLayoutHelper layoutHelper;

    public AutoFitLinearLayout(Context context, AttributeSet attrs) {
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
        // Width, height and margins on the params are scaled before super stores them, then
        // padding and minimum size go onto this layout.
        layoutHelper.applyToLayoutParams(layoutParams);
        super.setLayoutParams(layoutParams);
        layoutHelper.applyToView(this);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AutoFitLinearLayoutParams(getContext(), attrs);
    }

    /**
     * Non-static inner class, so getContext() refers to the enclosing layout; the params are
     * scaled right in the constructor.
     */
    public class AutoFitLinearLayoutParams extends LinearLayout.LayoutParams implements ScreenAdapter.AdapterProvider {

        public PercentLayoutHelper layoutHelper;

        public AutoFitLinearLayoutParams(Context context, AttributeSet attrs) {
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
