package com.meituan.android.qcsc.business.transaction.driverinfo;

import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;

/**
 * Contract between the driver card and its presenter.
 */
public interface DriverInfoContract {

    interface ContractView {
        /**
         * Shows the driver of the order in the given status (an OrderStatus2 value).
         */
        void updateDriverInfo(DriverInfo driverInfo, OrderInfo2 orderInfo, int orderStatus);
    }

    interface Presenter {
        void attachView(ContractView view);

        void start();

        void detachView();
    }
}
