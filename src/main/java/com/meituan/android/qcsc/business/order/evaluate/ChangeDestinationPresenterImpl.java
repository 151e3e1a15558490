package com.meituan.android.qcsc.business.order.evaluate;

import com.meituan.android.qcsc.business.order.api.IProtectNumber;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The contact-driver presenter: loads the order snapshot and closes the protected-number contact.
 */
public class ChangeDestinationPresenterImpl implements ContactContract.Presenter {
    public ContactContract.View view;
    public Subscription loadSubscription;
    public Subscription unbindSubscription;

    @Override
    public void attachView(ContactContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        unsubscribe(loadSubscription);
        unsubscribe(unbindSubscription);
        view = null;
    }

    @Override
    public void loadOrder(String orderId) {
        unsubscribe(loadSubscription);
        if (view != null) {
            view.showLoading(true);
        }
        loadSubscription = ApiManager.getInstance().getApi(IProtectNumber.class)
                .getOrderSnapshot(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<OrderSnapshot>() {
                    @Override
                    public void onSuccess(OrderSnapshot order) {
                        if (view == null) {
                            return;
                        }
                        if (order == null || order.orderInfo == null || order.contact == null) {
                            view.showLoadError();
                            return;
                        }
                        view.showLoading(false);
                        view.bindOrder(order);
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        if (view != null) {
                            view.showLoadError();
                        }
                    }
                });
    }

    @Override
    public void unbind(String orderId) {
        // An unbind already on its way is not sent twice.
        if (unbindSubscription != null && !unbindSubscription.isUnsubscribed()) {
            return;
        }
        unbindSubscription = ApiManager.getInstance().getApi(IProtectNumber.class)
                .unbind(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if (view != null) {
                            view.onUnbindResult(true);
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        if (view != null) {
                            view.onUnbindResult(false);
                        }
                    }
                });
    }

    private static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
