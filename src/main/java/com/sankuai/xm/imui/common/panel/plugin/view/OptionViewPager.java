/*
 * A ViewPager subclass that adds no behaviour; its only constructor hands the superclass a null
 * context.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.support.v4.view.ViewPager;

/**
 * Description: 扩展功能panel中的ViewPager
 */
public class OptionViewPager extends ViewPager {
    protected OptionViewPager() {
        super(null);
    }
}
