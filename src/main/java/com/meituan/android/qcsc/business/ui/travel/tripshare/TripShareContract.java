/*
 * Contract that pairs the trip share presenter, which receives order data and triggers sharing,
 * with a view that only exposes its hosting FragmentActivity.
 */
package com.meituan.android.qcsc.business.ui.travel.tripshare;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.base.Presenter;
import com.meituan.android.qcsc.business.base.PresenterView;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;

public interface TripShareContract {

    interface TripSharePresenter<T extends PresenterView> extends Presenter<T> {
        /**
         * 分享调用
         */
        void share();

        /**
         * BaseShareTripPresenter stores these values and starts loading share data immediately.
         */
        void setShareData(OrderDriverInfo driverInfo, String orderId, String shareTitle, String shareDescription);

        void setOrderPartner(OrderPartner orderPartner);
    }

    interface TripShareView<T extends Presenter> extends PresenterView<T> {
        FragmentActivity getActivity();
    }

}
