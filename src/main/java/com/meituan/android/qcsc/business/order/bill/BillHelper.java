package com.meituan.android.qcsc.business.order.bill;

import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.mainprocess.layer.LayerStates;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;

/**
 * Shows an order's bill from a trip page.
 */
public class BillHelper {

    /**
     * A payable order goes on to the pay layer of its host; others keep their page.
     */
    /**
     * The bill of the order: the pay layer of its host (from the page the source and type name).
     */
    public static void openBill(LayerFragment.LayerHost host, String orderId, int source, int type) {
        if (host != null && orderId != null) {
            host.setLayer(LayerStates.payState(orderId));
        }
    }

    public static void showBill(LayerFragment.LayerHost host, OrderBaseInfo orderInfo, OrderInfo2 orderDetail) {
        if (host != null && orderInfo != null && OrderBillHelper.isPayable(orderInfo)) {
            host.setLayer(LayerStates.payState(orderInfo.orderId));
        }
    }
}
