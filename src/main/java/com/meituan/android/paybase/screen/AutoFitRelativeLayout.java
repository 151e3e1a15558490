/*
 * Acts as a RelativeLayout that rescales its own and its children's sizes through
 * PercentLayoutHelper and the shared ScreenAdapter. Params set on the layout are rewritten by a
 * helper read from its own attributes; XML children get params holding a helper built from their
 * attributes and applied at once; every added child is passed to ScreenAdapter.adaptView.
 */
package com.meituan.android.paybase.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class AutoFitRelativeLayout extends RelativeLayout {

    public PercentLayoutHelper layoutHelper;

    public AutoFitRelativeLayout(Context context, AttributeSet attrs) {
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
        // Params are scaled before the parent keeps them, and padding and minimum size are applied
        // to this view afterwards.
        layoutHelper.applyToLayoutParams(layoutParams);
        super.setLayoutParams(layoutParams);
        layoutHelper.applyToView(this);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AutoFitRelativeLayoutParams(getContext(), attrs);
    }

    /**
     * Static nested class, so it uses the context passed in rather than the layout's; the helper
     * scales the params during construction.
     */
    public static class AutoFitRelativeLayoutParams extends RelativeLayout.LayoutParams implements ScreenAdapter.AdapterProvider {

        public PercentLayoutHelper layoutHelper;

        public AutoFitRelativeLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            layoutHelper = new PercentLayoutHelper(context, attrs);
            layoutHelper.applyToLayoutParams(this);
        }

        @Override
        public PercentLayoutHelper getAdapter() {
            return layoutHelper;
        }
    }
}
