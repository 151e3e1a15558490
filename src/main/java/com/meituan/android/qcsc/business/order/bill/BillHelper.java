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
    public static void showBill(LayerFragment.LayerHost host, OrderBaseInfo orderInfo, OrderInfo2 orderDetail) {
        if (host != null && orderInfo != null && OrderBillHelper.isPayable(orderInfo)) {
            host.setLayer(LayerStates.payState(orderInfo.orderId));
        }
    }
}
