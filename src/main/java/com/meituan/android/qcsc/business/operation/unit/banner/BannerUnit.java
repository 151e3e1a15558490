package com.meituan.android.qcsc.business.operation.unit.banner;

import android.support.v4.app.FragmentActivity;

/**
 * The banner's unit of a trip share: the share's view on the host activity, as the banner's
 * {@link BannerActivityHolder} is for {@link TripShareBanner}.
 */
public class BannerUnit extends BannerActivityHolder {

    public void init(FragmentActivity activity) {
        setActivity(activity);
    }
}
