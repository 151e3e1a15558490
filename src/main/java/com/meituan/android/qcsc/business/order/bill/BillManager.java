package com.meituan.android.qcsc.business.order.bill;

import android.content.Intent;

import com.meituan.android.qcsc.business.order.model.bill.BillModel;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * The bills of orders: what the coupon page hands back to a bill.
 */
public class BillManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String EXTRA_COUPON_ID = "couponId";
    public static final String EXTRA_DISCOUNT_TYPE = "discountType";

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
     * The result of the page the bill opened for request 1. No page of the tree hands back
     * anything for the bill to keep (the evaluation page sets no result), so nothing is read.
     */
    public static void handleResult(Intent data) {
    }

    /**
     * A bill that the rider's enterprise pays (enterpriseFlag 1): it takes no coupon of the rider.
     */
    public static boolean isSpecialBill(BillModel model) {
        return model != null && model.orderItem != null && model.orderItem.enterpriseFlag == 1;
    }
}
