package com.meituan.android.qcsc.business.basebizmodule.security.center;

import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;

/**
 * Loads the security center of an order for its sheet and shares the trip from it.
 */
public class SecurityCenterPresenter {
    /** The code the sheet gets when the security center can't be loaded. */
    public static final int CODE_NO_SERVICE = -1;

    private SecurityCenterContract.SecurityCenterView view;
    private DriverInfo driverInfo;
    private String orderId;
    private String eventName;
    private String source;
    private OrderInfo2 orderInfo;

    public void attachView(SecurityCenterContract.SecurityCenterView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void initData(DriverInfo driverInfo, String orderId, String eventName, String source) {
        this.driverInfo = driverInfo;
        this.orderId = orderId;
        this.eventName = eventName;
        this.source = source;
    }

    public void setOrderInfo(OrderInfo2 orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * The server API of the security center list is not in the app (ISecurityService has none),
     * so the load ends on its error path.
     */
    public void loadData() {
        if (view != null) {
            view.onError(CODE_NO_SERVICE, "no security center service");
        }
    }

    /**
     * The trip's share link comes with the security center data, which can't be loaded (see
     * loadData), so there is nothing to share.
     */
    public void share() {
    }
}
