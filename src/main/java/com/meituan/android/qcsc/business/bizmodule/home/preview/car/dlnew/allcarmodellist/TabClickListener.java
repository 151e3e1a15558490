package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.allcarmodellist;

import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.topbar.tab.TabLayout;

/**
 * A tap on a car type tab of the list's header brings that car type into view.
 */
class TabClickListener implements TabLayout.OnTabClickListener {
    private final AllCarModelListAdapter.HeaderViewHolder holder;

    TabClickListener(AllCarModelListAdapter.HeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onTabClicked(TabLayout.TabItem tab) {
        AllCarModelListAdapter.HeaderViewHolder.onTabClicked(holder, tab);
    }
}
