package com.meituan.android.qcsc.business.operation.unit.common;

import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.order.model.order.TradeOrderInfo;

/**
 * Holds what an after-trip operation card is shown for (scene, order, driver, page) and shows or
 * hides the card in its view. No ad service is in the build, so no operation card is loaded: the
 * slot is only shown or hidden.
 */
public class OperationPresenter {
    public BaseActivity activity;
    public int scene;
    public String orderId;
    public OrderInfo2 orderPartner;
    public String pageCid;
    public long driverId;
    public OperationView view;
    public boolean enabled = true;
    public boolean hidden;
    public TradeOrderInfo orderDetail;

    public OperationPresenter(BaseActivity activity, int scene) {
        this.activity = activity;
        this.scene = scene;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderPartner(OrderInfo2 orderPartner) {
        this.orderPartner = orderPartner;
    }

    public void setPageCid(String pageCid) {
        this.pageCid = pageCid;
    }

    public void setDriverId(long driverId) {
        this.driverId = driverId;
    }

    public void setView(OperationView view) {
        this.view = view;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The card is shown once the order detail is known, unless the presenter is off or the card
     * was hidden.
     */
    public void setOrderDetail(TradeOrderInfo orderDetail) {
        this.orderDetail = orderDetail;
        if (view == null) {
            return;
        }
        if (enabled && !hidden && orderDetail != null) {
            view.show();
        } else {
            view.hide();
        }
    }

    public void hideCard() {
        hidden = true;
        if (view != null) {
            view.hide();
        }
    }
}
