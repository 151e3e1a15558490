package com.sankuai.xm.imui.common.panel.plugin.view;

import android.support.v4.view.PagerAdapter;

/**
 * The pages of one tab of an {@link OptionView}.
 */
public abstract class ViewPagerAdapter extends PagerAdapter {
}
