package com.meituan.android.qcsc.business.bizmodule.home;

import com.meituan.android.dynamiclayout.api.options.OnShowingListener;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.bean.UserBenefitSummary;

/**
 * The header above the home page's bottom sheet: the presenter decides whether it shows and what
 * benefit it carries, the view shows it.
 */
public interface HomeHeaderContract {

    interface View {
        void showUserBenefit(UserBenefitSummary summary, OnShowingListener listener);

        void onHeaderRefresh();

        void showHeader();

        void hideHeader();
    }

    interface Presenter {
        void attachView(View view);

        void start();

        void detachView();
    }
}
