package com.sankuai.conch.discount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The discount tab bar's horizontally scrolling row of tabs ({@link FilterBarView} hands it out;
 * the page that would watch its scrolling, DiscountFragment, is out of the build).
 */
public class ObservableHorizaltalScrollView extends HorizontalScrollView {

    public ObservableHorizaltalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
