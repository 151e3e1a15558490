/*
 * A ViewPager subclass that adds no behaviour: each constructor only forwards to ViewPager, and
 * the protected no-argument one passes a null Context.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Description: 扩展功能panel中的ViewPager
 */
public class OptionViewPager extends ViewPager {
    protected OptionViewPager() {
        super(null);
    }

    public OptionViewPager(Context context) {
        super(context);
    }

    public OptionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
