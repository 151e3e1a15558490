package com.meituan.android.qcsc.business.order.bill;

import android.content.Intent;

import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * The bills of orders: what the coupon page and the evaluation page hand back to a bill.
 */
public class BillManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String EXTRA_COUPON_ID = "couponId";
    public static final String EXTRA_DISCOUNT_TYPE = "discountType";
    public static final String EXTRA_ORDER_ID = "extra_order_id";

    /**
     * The coupon the rider chose on the coupon page; null without one.
     */
    public static String getCouponId(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_COUPON_ID);
    }

    /**
     * The discount the rider chose on the coupon page; 0 for none.
     */
    public static int getDiscountType(Intent intent) {
        return intent == null ? 0 : intent.getIntExtra(EXTRA_DISCOUNT_TYPE, 0);
    }

    /**
     * The evaluation page hands back the order it evaluated: it is the current order again.
     */
    public static void handleResult(Intent data) {
        String orderId = data == null ? null : data.getStringExtra(EXTRA_ORDER_ID);
        if (orderId != null && !orderId.isEmpty()) {
            OrderCenter.getInstance().setCurrentOrderId(orderId);
        }
    }
}
