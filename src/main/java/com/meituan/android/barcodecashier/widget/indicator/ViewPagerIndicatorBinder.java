package com.meituan.android.barcodecashier.widget.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties a tab strip to a pager: one tab per page (its title), a tapped tab turns the pager to its
 * page and a turned page chooses its tab.
 */
public class ViewPagerIndicatorBinder {

    private final ScrollIndicatorView indicatorView;
    private final ViewPager viewPager;
    private PagerAdapter adapter;

    public ViewPagerIndicatorBinder(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.setOnItemSelectListener(new ScrollIndicatorView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                ViewPagerIndicatorBinder.this.viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ViewPagerIndicatorBinder.this.indicatorView.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        notifyDataSetChanged();
    }

    /** The pages changed: the pager and the tabs show them again. */
    public void notifyDataSetChanged() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getPageTitle(i));
        }
        indicatorView.setTabs(titles);
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }
}
