package com.sankuai.facepay.fragment.base;

import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.utils.PayStaticsUtils;

import java.util.HashMap;

/**
 * Base of the face-pay pages: each time a page shows it is reported as a page view under its
 * name and parameters, and its loading is its screen's progress indicator.
 */
public abstract class FacepayBaseFragment extends PayBaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        PayStaticsUtils.reportEvent(getPageCid(), "page_view", getPageName(), getPageParams(),
                PayStaticsUtils.EventType.VIEW, -1, PayStaticsUtils.defaultPageInfoKey(), false);
    }

    /** The parameters of the page view; none by default. */
    public HashMap<String, Object> getPageParams() {
        return new HashMap<>();
    }

    public void showLoading() {
        showProgress();
    }

    public void hideLoading() {
        hideProgress();
    }
}
