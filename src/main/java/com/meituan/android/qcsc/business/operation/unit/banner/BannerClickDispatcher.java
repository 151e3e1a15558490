package com.meituan.android.qcsc.business.operation.unit.banner;

import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;

/**
 * Hands the share button of a guide banner to the trip share of the order shown.
 */
public class BannerClickDispatcher {
    private BannerPresenter presenter;

    public void setPresenter(BannerPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The order's trip: the share takes the order id and the description; its driver is the
     * current one of the driver store.
     */
    public void setData(DriverInfo driverInfo, String orderId, String cid, String shareDescription) {
        if (presenter != null) {
            presenter.setShareData(null, orderId, "", shareDescription);
        }
    }

    /**
     * The trip share takes the order's partner as an OrderPartner, which is made only from a
     * parcel, so the order shown adds nothing to the share.
     */
    public void setOrder(OrderInfo2 order) {
    }
}
