/*
 * Lets the trip-share presenter reach a FragmentActivity through the TripShareView contract. The
 * activity stays null until setActivity is called, and getActivity returns whatever was last set.
 */
package com.meituan.android.qcsc.business.operation.unit.banner;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.base.Presenter;
import com.meituan.android.qcsc.business.ui.travel.tripshare.TripShareContract;
import com.meituan.robust.ChangeQuickRedirect;

public class BannerActivityHolder implements TripShareContract.TripShareView<Presenter> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public FragmentActivity activity;

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

}
