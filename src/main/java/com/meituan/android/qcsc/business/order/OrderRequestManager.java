package com.meituan.android.qcsc.business.order;

import android.app.Activity;

import com.meituan.android.qcsc.business.config.RemoteConfig;
import com.meituan.android.qcsc.business.network.callback.RequestCallback;
import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.business.util.DividerMode;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.time.SntpClock;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The order requests of the pages that wait for a driver: the order's state, asked at once and
 * then every poll interval of the remote setting (5 s when it has none), and the rider's cancel.
 * One poll runs at a time; a new one replaces it.
 */
public class OrderRequestManager {

    private Subscription pollSubscription;
    private RequestCallback<BeforeTripInfo> pollCallback;
    private Subscription cancelSubscription;

    private static final class InstanceHolder {
        static final OrderRequestManager INSTANCE = new OrderRequestManager();
    }

    public static OrderRequestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Each state of the order goes to the callback on the main thread; a failed request goes to
     * the callback's error and the next tick polls again.
     */
    public void fetchOrder(String orderId, Activity activity, RequestCallback<BeforeTripInfo> callback) {
        stop();
        int interval = RemoteConfig.getInstance().getSetting().pollInterval;
        if (interval <= 0) {
            interval = 5;
        }
        IOrderService orderService = ApiManager.getInstance().getApi(IOrderService.class);
        pollCallback = callback;
        pollSubscription = Observable.interval(0, interval, TimeUnit.SECONDS, Schedulers.io())
                .concatMap(tick -> orderService.getOrderState(orderId, 0, 1, 0, 0, 0,
                        SntpClock.currentTimeMillis(), 0, 1, 0, 0, 0, DividerMode.getMode(),
                        SntpClock.currentTimeMillis(), ComUserPosition.getInstance().getPositionJson().toString())
                        .materialize().filter(notification -> !notification.isOnCompleted()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notification -> notification.accept(callback));
    }

    /**
     * The order is cancelled without prepay; the answer goes to the callback on the main thread.
     */
    public void cancelOrder(String orderId, Activity activity, RequestCallback<Integer> callback) {
        unsubscribe(cancelSubscription);
        cancelSubscription = ApiManager.getInstance().getApi(IOrderService.class).cancelOrder(orderId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Drops the order's state requests, so no state comes any more until the next fetch.
     */
    public void cancelRequests() {
        unsubscribe(pollSubscription);
        pollSubscription = null;
        pollCallback = null;
    }

    /**
     * Stops the poll.
     */
    public void stop() {
        cancelRequests();
    }

    /**
     * Stops the poll only when it is the one fetched with this callback: the poll of the page
     * that came next goes on when the page before it goes away.
     */
    public void stop(RequestCallback<BeforeTripInfo> callback) {
        if (callback != null && callback == pollCallback) {
            cancelRequests();
        }
    }

    private static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
