/*
 * Submits a cancel reason through IBillService and routes the result to the attached listener.
 * attach stores the listener. submitCancel runs the request on an io thread and delivers the reply
 * on the main thread. detach unsubscribes any pending request and clears the listener. The
 * listener and the subscription are the only state shared between these calls. submitCancel can
 * run before attach, but its result then reaches no screen.
 */
package com.meituan.android.qcsc.business.order.journey;

import com.meituan.android.qcsc.business.order.api.IBillService;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.error.NetworkError;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends the rider's cancel reason for an order and reports the outcome to the attached screen.
 */
public class OrderCancelPresenterImpl implements OrderCancelReasonContract.OrderCancelPresenter {
    public OrderCancelReasonContract.EvaluationListener listener;
    public Subscription subscription;

    @Override
    public void attach(OrderCancelReasonContract.EvaluationListener listener) {
        this.listener = listener;
    }

    @Override
    public void detach() {
        // Unsubscribing here keeps a reply that has not yet arrived from reaching a screen that
        // has left. The callbacks' null checks cover a reply that comes after the listener is
        // cleared.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        listener = null;
    }

    @Override
    public void submitCancel(String orderId, String reason) {
        // A submit already on its way is dropped, so a double tap sends the reason once.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        subscription = ApiManager.getInstance().getApi(IBillService.class)
                .submitBillCancelReason(orderId, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if (listener != null) {
                            listener.showSubmitting();
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        if (listener != null) {
                            // A null exception becomes code -1 with no message, so onSubmitFailed
                            // always gets a NetworkError.
                            listener.onSubmitFailed(e == null ? new NetworkError(-1, null) : new NetworkError(e.code, e.message));
                        }
                    }
                });
    }
}
