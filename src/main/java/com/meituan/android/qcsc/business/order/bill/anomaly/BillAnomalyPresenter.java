package com.meituan.android.qcsc.business.order.bill.anomaly;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.mainprocess.OrderPayHelper;
import com.meituan.android.qcsc.business.mainprocess.layer.LayerEvent;
import com.meituan.android.qcsc.business.order.api.IBillService;
import com.meituan.android.qcsc.business.order.bill.BillManager;
import com.meituan.android.qcsc.business.order.bill.widget.BillInfoItemView;
import com.meituan.android.qcsc.business.order.model.bill.BillModel;
import com.meituan.android.qcsc.business.order.model.order.OrderExtraInfo;
import com.meituan.android.qcsc.business.transaction.driverinfo.cache.TransactionCache;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the bill of the page's order (an order whose fee is in dispute), shows its fees and route
 * and pays it.
 */
public class BillAnomalyPresenter implements BillAnomalyContract.AnomalyPresenter, BillInfoItemView.ItemClickListener {
    private final Context context;
    private final String orderId;
    private BillAnomalyContract.BillAnomalyView view;
    private Subscription billSubscription;
    private BillModel model;

    /**
     * The skip origin (read by the page's bill line) and the anomaly id name no request of the bill
     * service: the bill is the order's.
     */
    public BillAnomalyPresenter(Context context, String orderId, int skipOrigin, int abnId) {
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    public void attachView(BillAnomalyContract.BillAnomalyView view) {
        this.view = view;
    }

    /**
     * Loads when nothing is loaded and no load runs (the first load and the retry of a failed one).
     */
    @Override
    public void resume() {
        if (model == null && !isLoading()) {
            reload();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void release() {
        unsubscribe();
        view = null;
    }

    @Override
    public void reload() {
        if (view == null) {
            return;
        }
        view.showLoading();
        unsubscribe();
        billSubscription = ApiManager.getInstance().getApi(IBillService.class)
                .getBill(orderId, null, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<BillModel>() {
                    @Override
                    public void onSuccess(BillModel bill) {
                        onBill(bill);
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        onBillFailed(e != null ? e.getMessage() : null);
                    }
                });
    }

    /**
     * The page has no other choice than paying: the left button stays hidden.
     */
    @Override
    public void onLeftButtonClick() {
    }

    /**
     * Pays the disputed fee; the order then leaves the bill for the idle layer.
     */
    @Override
    public void onRightButtonClick() {
        if (view == null || model == null || view.getFragment().getActivity() == null) {
            return;
        }
        view.setRightButtonEnabled(false);
        OrderPayHelper.payOrder(view.getFragment().getActivity(), orderId);
        view.onLayerEvent(LayerEvent.IDLE);
    }

    /**
     * The payment type can't be changed on this page (its line is hidden).
     */
    @Override
    public void onPayTypeClick() {
    }

    /**
     * The tips are text only.
     */
    @Override
    public void onTipsClick() {
    }

    /**
     * The coupon line: a bill in dispute keeps its coupon.
     */
    @Override
    public void onItemClick() {
    }

    /**
     * A page this bill opened returned: its result is taken and the bill loads again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BillManager.handleResult(data);
        reload();
    }

    void onBill(BillModel bill) {
        if (view == null) {
            return;
        }
        if (bill == null || bill.orderExtra == null) {
            onBillFailed(null);
            return;
        }
        model = bill;
        TransactionCache.getInstance().update(bill.driver, bill.orderInfo);
        view.hideLoading();
        view.updateSecurityInfo(bill.driver, bill.orderInfo);
        BillModel.BillOrder order = bill.orderItem;
        OrderExtraInfo extra = bill.orderExtra;
        view.showHeader(context.getString(R.string.qcsc_bill_anomaly_title), order != null ? order.tipText : null);
        view.showTotalMoney(null, String.format(Locale.CHINA, "%.2f", extra.reallyMoney / 100.0));
        if (order != null) {
            view.showRoute(order.startLat, order.startLng, order.startName, order.endLat, order.endLng, order.endName);
        }
        if (BillManager.isSpecialBill(bill) && !TextUtils.isEmpty(order.enterpriseText)) {
            view.showEnterpriseRisk(order.enterpriseText);
        } else {
            view.hideEnterpriseRisk();
        }
        if (extra.prepayFee > 0 && !TextUtils.isEmpty(extra.prepayTip)) {
            view.showPrepayTips(extra.prepayTip);
        } else {
            view.hidePrepayTips();
        }
        if (order != null && order.cancelTipFlag == 1) {
            view.showCancelRule();
        } else {
            view.hideCancelRule();
        }
        view.hidePayType();
        view.hideTips();
        view.hideLeftButton();
        view.showRightButton(context.getString(AppResources.StringRes.qcsc_bill_confirm_pay_text_format));
        view.setRightButtonEnabled(true);
        view.showBillItems(items(extra), bill);
    }

    /**
     * The total of the trip, with the extra fees it holds below it.
     */
    private List<BillAnomalyFragment.BillItem> items(OrderExtraInfo extra) {
        List<BillAnomalyFragment.BillItem> items = new ArrayList<>();
        BillAnomalyFragment.BillItem total = new BillAnomalyFragment.BillItem();
        total.money = String.format(Locale.CHINA, context.getString(AppResources.StringRes.qcsc_bill_format), extra.totalFee / 100.0);
        total.description = context.getString(AppResources.StringRes.qcsc_library_rmb_tag);
        int extraFee = extra.extraFee1 + extra.extraFee2 + extra.extraFee3 + extra.extraFee4;
        if (extraFee > 0) {
            total.tip = String.format(Locale.CHINA, context.getString(AppResources.StringRes.qcsc_bill_order_fee_addtion), extraFee / 100.0);
        }
        items.add(total);
        return items;
    }

    private void onBillFailed(String message) {
        if (view == null) {
            return;
        }
        if (model == null) {
            view.showError(message);
        } else {
            view.hideLoading();
        }
    }

    private boolean isLoading() {
        return billSubscription != null && !billSubscription.isUnsubscribed();
    }

    private void unsubscribe() {
        if (billSubscription != null && !billSubscription.isUnsubscribed()) {
            billSubscription.unsubscribe();
        }
        billSubscription = null;
    }
}
