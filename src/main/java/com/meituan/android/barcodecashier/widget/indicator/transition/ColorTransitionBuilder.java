package com.meituan.android.barcodecashier.widget.indicator.transition;

import android.widget.TextView;

import com.meituan.android.barcodecashier.widget.indicator.ScrollIndicatorView;

/**
 * Colours the tabs' text: the chosen tab in one colour, the others in another.
 */
public class ColorTransitionBuilder implements ScrollIndicatorView.OnTransitionListener {

    private int selectColor;
    private int unSelectColor;

    public ColorTransitionBuilder setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    @Override
    public void onTransition(TextView tab, boolean selected) {
        tab.setTextColor(selected ? selectColor : unSelectColor);
    }
}
