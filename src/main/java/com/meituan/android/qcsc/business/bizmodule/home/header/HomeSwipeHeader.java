package com.meituan.android.qcsc.business.bizmodule.home.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.dynamiclayout.api.options.OnShowingListener;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.bean.UserBenefitSummary;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.widget.HomeBottomSwipeLayout;

/**
 * The header ("first floor") above the home page's bottom sheet: its container shows while the
 * header is set shown and a benefit of the passenger is there to carry; hidden, the sheet goes
 * back to where it rests. The benefit's own card (drawn from its template, told to the listener)
 * is not built here: the summary carries no field this tree reads.
 */
public class HomeSwipeHeader {

    private ViewGroup container;
    private HomeBottomSwipeLayout swipeLayout;
    private UserBenefitSummary summary;
    private boolean shown;

    public HomeSwipeHeader(Context context, ViewGroup container, HomeBottomSwipeLayout swipeLayout) {
        this.container = container;
        this.swipeLayout = swipeLayout;
    }

    public void showUserBenefit(UserBenefitSummary summary, OnShowingListener listener) {
        this.summary = summary;
        refresh();
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        if (!shown && swipeLayout != null && swipeLayout.isExpanded()) {
            swipeLayout.collapse();
        }
        refresh();
    }

    public void refresh() {
        if (container != null) {
            container.setVisibility(shown && summary != null ? View.VISIBLE : View.GONE);
        }
    }

    public void release() {
        container = null;
        swipeLayout = null;
        summary = null;
    }
}
