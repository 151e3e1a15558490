/*
 * Declares the two sides of an order's bill page: BillView is what the page offers its presenter
 * (loading and progress states, the two kinds of loaded bill, notices, toasts and the pages for
 * coupons, evaluation, cancel reasons and journey cancel), and BillPresenter is what the page
 * calls to load, refresh, re-price with a coupon and pay. The page should call setView before any
 * load, because BillGeneralPresenter ignores loads and pays while it has no view.
 */
package com.meituan.android.qcsc.business.order.bill.general;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.order.model.bill.BillModel;
import com.meituan.android.qcsc.business.order.model.bill.CouponPageInfo;
import com.meituan.android.qcsc.business.order.model.item.OrderItemModel;
import com.meituan.android.qcsc.business.order.model.order.CancelRuleInfo;
import com.meituan.android.qcsc.business.order.model.trip.NoticeBarData;

import java.util.List;

/**
 * The bill page of an order and the presenter that loads and pays its bill.
 */
public interface BillCallerVerifier {

    interface BillView {
        void showRoute(List<OrderItemModel> stops);

        void onCancelOrder();

        void showAutoPayLoading();

        void hideAutoPayLoading();

        void showAutoPayFail();

        /**
         * The bill of a cancelled order.
         */
        void onBillLoaded(BillModel model);

        void onRuleLoaded(CancelRuleInfo info);

        /**
         * The bill of an order still to be paid.
         */
        void onPriceLoaded(BillModel model);

        void onPriceTypeChanged(int type);

        void hidePayTypeSelector();

        void setEnterpriseText(String text);

        void showToast(@NonNull CharSequence message);

        /**
         * BillGeneralPresenter calls this only when a load fails and no bill was ever loaded, so a
         * failed reload leaves the old bill on screen.
         */
        void showLoadingFailed();

        /**
         * BillGeneralPresenter shows this whole-page wait only while it holds no bill; later loads
         * use showProgress.
         */
        void showLoading();

        void hideLoading();

        void showProgress();

        void hideProgress();

        void onNoticeReceived(NoticeBarData data);

        void setNoticeVisible(boolean visible);

        /**
         * Read on every plain load and reload, so the bill keeps the coupon the page holds;
         * updateCoupon passes its own coupon instead.
         */
        String getCouponId();

        void openCouponPage(CouponPageInfo info);

        /**
         * BillGeneralPresenter disables the button before paying and does not enable it again
         * itself.
         */
        void disableConfirm();

        void enableConfirm();

        void openEvaluate(String orderId);

        void openReasonPage(String orderId, boolean showListDialog);

        void openJourneyCancel(String orderId);

        Activity getHostActivity();

        void showTips(String tips);
    }

    interface BillPresenter {
        void attach(Context context);

        void setView(BillView view);

        void loadOrder(String orderId);

        void loadBill(String orderId);

        void resume(String orderId);

        void pause();

        void destroy();

        /**
         * Reloads the order of the last load, so a load must have run first.
         */
        void refresh();

        boolean isCouponAvailable();

        void updateCoupon(String orderId, String couponId, int discountType);

        void requestPay(String orderId);

        void requestPrepay(String orderId);

        void requestEnterprisePay(String orderId);

        void submitPayment(String orderId);
    }
}
