package com.meituan.android.qcsc.business.transaction.driverinfo.operate.group;

import com.meituan.android.qcsc.business.transaction.model.DriverCardMenu;

import java.util.List;

/**
 * Contract between the driver card's button group and the presenter that loads its buttons.
 */
public interface GroupContract {

    interface GroupCallback {
        void showLoading();

        void showLoadFail();

        void showItems(List<DriverCardMenu> models);

        void onStatusChanged(int status);
    }

    interface GroupPresenter {
        void attach(GroupCallback callback);

        void loadOrder(String orderId);

        /**
         * The card is shown again: a load that failed is tried once more.
         */
        void resume();

        void detach();
    }
}
