package com.meituan.android.qcsc.business.order.bill.widget;

import android.content.res.Resources;
import android.view.View;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.order.model.bill.BillModel;
import com.meituan.android.qcsc.business.order.model.order.CouponInfo;

/**
 * Fills a bill's reduction line from the coupon the bill uses.
 */
public class BillInfoController {
    private BillInfoItemView reduceItem;
    private boolean locked;
    private boolean skipMode;

    public void attach(BillInfoItemView reduceItem) {
        this.reduceItem = reduceItem;
    }

    /**
     * The reduction of a settled bill.
     */
    public void bindBill(BillModel model, Resources resources) {
        if (reduceItem == null) {
            return;
        }
        CouponInfo coupon = model != null ? model.getCoupon() : null;
        locked = coupon != null && (coupon.locked == 1 || skipMode);
        if (coupon == null) {
            reduceItem.setVisibility(View.GONE);
            return;
        }
        reduceItem.setVisibility(View.VISIBLE);
        if (coupon.isBusiness()) {
            reduceItem.setTitle(resources.getString(AppResources.StringRes.qcsc_bill_order_business_coupon_reduction));
        }
        reduceItem.setMoneyWithDescription(resources.getString(AppResources.StringRes.qcsc_bill_reduction_format, coupon.amount / 100.0),
                resources.getString(AppResources.StringRes.qcsc_library_rmb_tag), true, !locked);
    }

    /**
     * A bill that the enterprise pays (BillManager.isSpecialBill): no coupon of the rider reduces
     * it, so the line is hidden.
     */
    public void bindSpecialBill(BillModel model, Resources resources) {
        locked = false;
        if (reduceItem != null) {
            reduceItem.setVisibility(View.GONE);
        }
    }

    /**
     * The reduction of a bill still to be paid; the rider may tap it to change the coupon.
     */
    public void bindPriceDetail(BillModel model, Resources resources) {
        bindBill(model, resources);
    }

    /**
     * True when the bill's coupon is locked to the order.
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * A bill opened from another page than the trip (a skip origin): its coupon stays as it is.
     */
    public void setSkipMode(boolean skipMode) {
        this.skipMode = skipMode;
    }

    /**
     * Back closes nothing of the controller's: its line opens no panel of its own.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Nothing of the controller's is shown over the page (its line is part of the page).
     */
    public void dismiss() {
    }

    public void release() {
        reduceItem = null;
    }
}
