/*
 * Loads an order's bill through the bill service and hands it to the view, either as a cancelled
 * order's bill or as a price still to pay, and pays it. Every load goes through request, which
 * keeps only one request running and records the order id for refresh. The last bill received is
 * kept in model. While model is null, a load shows the whole-page wait and a failure shows the
 * error view. Once model is set, loads show only progress and failures keep the bill on screen.
 */
package com.meituan.android.qcsc.business.order.bill.general;

import android.content.Context;

import com.meituan.android.qcsc.business.mainprocess.OrderPayHelper;
import com.meituan.android.qcsc.business.order.api.IBillService;
import com.meituan.android.qcsc.business.order.model.bill.BillModel;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;
import com.meituan.android.qcsc.business.transaction.driverinfo.cache.TransactionCache;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the bill of the page's order (the bill of a cancelled order, else the price still to be
 * paid) and pays it.
 */
public class BillGeneralPresenter implements BillCallerVerifier.BillPresenter {
    private Context context;
    private BillCallerVerifier.BillView view;
    /**
     * The single request in flight; request unsubscribes the previous one, so a late answer from
     * an older request never reaches the view.
     */
    private Subscription billSubscription;
    /**
     * Order of the last request, which refresh reuses; null until a load has run.
     */
    private String orderId;
    private BillModel model;

    @Override
    public void attach(Context context) {
        this.context = context;
    }

    @Override
    public void setView(BillCallerVerifier.BillView view) {
        this.view = view;
    }

    /**
     * The page's first load: the whole page waits for it.
     */
    @Override
    public void loadOrder(String orderId) {
        if (view == null) {
            return;
        }
        // Only the first load blocks the page; a retry after a failed first load also gets here,
        // because model is still null.
        if (model == null) {
            view.showLoading();
        }
        request(orderId, view.getCouponId(), 0);
    }

    @Override
    public void loadBill(String orderId) {
        if (view == null) {
            return;
        }
        view.showProgress();
        request(orderId, view.getCouponId(), 0);
    }

    /**
     * Loads again only when nothing is loaded and no load runs (the retry of a failed load).
     */
    @Override
    public void resume(String orderId) {
        if (model == null && !isLoading()) {
            loadOrder(orderId);
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        // Unsubscribing drops the pending answer; onBill and onBillFailed also return at once once
        // view is null.
        unsubscribe();
        view = null;
    }

    @Override
    public void refresh() {
        loadBill(orderId);
    }

    @Override
    public boolean isCouponAvailable() {
        return model != null && model.getCoupon() != null;
    }

    @Override
    public void updateCoupon(String orderId, String couponId, int discountType) {
        if (view == null) {
            return;
        }
        view.showProgress();
        // Unlike plain loads, which always send the view's coupon and discount type 0, this
        // re-prices with the given coupon and discount.
        request(orderId, couponId, discountType);
    }

    @Override
    public void requestPay(String orderId) {
        // All four pay entry points run the same pay.
        pay(orderId);
    }

    @Override
    public void requestPrepay(String orderId) {
        pay(orderId);
    }

    @Override
    public void requestEnterprisePay(String orderId) {
        pay(orderId);
    }

    @Override
    public void submitPayment(String orderId) {
        pay(orderId);
    }

    /**
     * Hands the order to the payment, then to its evaluation; the button waits until the
     * evaluation page returns.
     */
    private void pay(String orderId) {
        if (view == null) {
            return;
        }
        view.disableConfirm();
        OrderPayHelper.payOrder(view.getHostActivity(), orderId);
        view.openEvaluate(orderId);
    }

    private boolean isLoading() {
        return billSubscription != null && !billSubscription.isUnsubscribed();
    }

    private void request(String orderId, String couponId, int discountType) {
        // Stored before the call, so refresh still has the id when this request fails.
        this.orderId = orderId;
        unsubscribe();
        billSubscription = ApiManager.getInstance().getApi(IBillService.class)
                .getBill(orderId, couponId, discountType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<BillModel>() {
                    @Override
                    public void onSuccess(BillModel bill) {
                        onBill(bill);
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        onBillFailed();
                    }
                });
    }

    void onBill(BillModel bill) {
        if (view == null) {
            return;
        }
        // Progress ends before the null check, so a null bill does not leave the spinner showing.
        view.hideProgress();
        if (bill == null) {
            onBillFailed();
            return;
        }
        model = bill;
        TransactionCache.getInstance().update(bill.driver, bill.orderInfo);
        view.hideLoading();
        // Only orderItem status CANCEL selects the cancelled-order view; a bill with no orderItem
        // is treated as a price still to pay.
        if (bill.orderItem != null && bill.orderItem.status == OrderStatus2.CANCEL.getValue()) {
            view.onBillLoaded(bill);
        } else {
            view.onPriceLoaded(bill);
        }
    }

    private void onBillFailed() {
        if (view == null) {
            return;
        }
        view.hideProgress();
        // With a bill already loaded, a failed reload stays silent and the old bill remains.
        if (model == null) {
            view.showLoadingFailed();
        }
    }

    private void unsubscribe() {
        if (billSubscription != null && !billSubscription.isUnsubscribed()) {
            billSubscription.unsubscribe();
        }
        billSubscription = null;
    }
}
