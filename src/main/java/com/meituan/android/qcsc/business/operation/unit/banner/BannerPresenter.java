package com.meituan.android.qcsc.business.operation.unit.banner;

import android.support.v4.app.FragmentActivity;

/**
 * The trip share behind the guide banners, on the activity that shows them.
 */
public class BannerPresenter extends TripShareBanner {

    public void attach(FragmentActivity activity) {
        BannerActivityHolder holder = new BannerActivityHolder();
        holder.setActivity(activity);
        attachView(holder);
    }
}
