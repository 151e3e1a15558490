/*
 * Loads the detail of one cancelled order and shows it with a link to that order's cancel rules.
 * loadOrder cancels any earlier request first, so only the latest order's answer reaches the view.
 * retry runs it again with the stored id, and detach cancels the request and drops the view.
 */
package com.meituan.android.qcsc.business.order.journey;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.order.model.order.CancelRuleInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.qcsc.business.util.RouteConstants;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.android.singleton.ContextSingleton;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a cancelled order's detail for its screen, and with it the link to the cancel rules of
 * that order.
 */
public class CancelPresenter {
    /**
     * The detail asked for by the journey screens.
     */
    private static final int DETAIL_SCENE_JOURNEY = 1;

    public JourneyCancelContract.JourneyCancelView view;
    public Subscription subscription;
    public String orderId;

    public void attach(JourneyCancelContract.JourneyCancelView view) {
        this.view = view;
    }

    public void detach() {
        unsubscribe();
        view = null;
    }

    public void loadOrder(String orderId) {
        this.orderId = orderId;
        // Dropping the earlier request keeps a slow old answer from overwriting the screen of the
        // new order.
        unsubscribe();
        if (view != null) {
            view.showLoading();
        }
        subscription = ApiManager.getInstance().getApi(IOrderService.class)
                .getOrderDetail(orderId, DETAIL_SCENE_JOURNEY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<OrderSnapshot>() {
                    @Override
                    public void onSuccess(OrderSnapshot orderSnapshot) {
                        if (view == null) {
                            return;
                        }
                        // An empty answer is shown as a network error with no details.
                        if (orderSnapshot == null) {
                            view.showNetworkError(null);
                            return;
                        }
                        view.showOrderDetail(orderSnapshot);
                        // The rule link is built here from the stored order id rather than
                        // fetched, and it is shown only once the detail has arrived.
                        view.showCancelRule(cancelRule(CancelPresenter.this.orderId));
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        if (view != null) {
                            // A missing exception is shown as code -1 with no message; otherwise
                            // its code and message are passed on.
                            view.showNetworkError(e == null ? new NetworkError(-1, null) : new NetworkError(e.code, e.message));
                        }
                    }
                });
    }

    /**
     * Loads the last order again, after a failed load.
     */
    public void retry() {
        // Uses the id from the last loadOrder; before any call, that is null.
        loadOrder(orderId);
    }

    private static CancelRuleInfo cancelRule(String orderId) {
        CancelRuleInfo ruleInfo = new CancelRuleInfo();
        // The link text is a string resource read through the app context, and the url carries the
        // order id.
        ruleInfo.title = ContextSingleton.getInstance().getString(AppResources.StringRes.qcsc_bill_cancel_rule_link);
        ruleInfo.url = RouteConstants.OrderRules.getCancelRuleUrl(orderId);
        return ruleInfo;
    }

    private void unsubscribe() {
        // Skips a request that has already finished or been cancelled; the field still points at
        // the last request.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
