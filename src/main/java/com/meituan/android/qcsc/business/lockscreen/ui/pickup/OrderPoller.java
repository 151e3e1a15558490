/*
 * Polls an order's state from the order service on a fixed timer and turns each reply into
 * lock-screen pickup callbacks. startPolling first replays the cached trip info from
 * LockScreenManager, then starts an interval timer whose ticks each send one request through
 * pollOrderOnce. Every reply goes through handleOrderInfo, which forwards driver track data,
 * reports arrival, or stops polling and reports an error. The newest history track point is kept
 * between replies and sent back as the position in the next request. Results and errors go to the
 * callback without a null check, so it must be set before polling starts.
 */
package com.meituan.android.qcsc.business.lockscreen.ui.pickup;

import android.util.Log;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.config.RemoteConfig;
import com.meituan.android.qcsc.business.lockscreen.LockScreenManager;
import com.meituan.android.qcsc.business.lockscreen.map.PollConfig;
import com.meituan.android.qcsc.business.log.LogHelper;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.order.model.trip.DriverRemainInfo;
import com.meituan.android.qcsc.business.order.model.trip.LocationPoint;
import com.meituan.android.qcsc.business.order.model.trip.TripRoute;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.business.util.DividerMode;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.time.SntpClock;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 订单轮询引擎
 */
public class OrderPoller implements PickupCallbacks.OrderPollListener {

    /**
     * Receives track updates, arrival and errors; it is used unchecked, so it must be set before
     * startPolling.
     */
    public PickupCallbacks.OrderStateCallback callback;
    public Subscription timerSubscription;
    public Subscription pollSubscription;
    /**
     * Holds the timer and the current request so both can be dropped together; unsubscribeQuietly
     * removes entries as they are replaced.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Newest track point seen so far; it supplies the position sent in each request and the
     * cut-off for aligning older points.
     */
    public LocationPoint lastTrack;
    /**
     * Consecutive request failures; a successful reply resets it to 0.
     */
    public int failureCount;

    @Override
    public void setCallback(PickupCallbacks.OrderStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void startPolling(String orderId, long lastTickInSeconds) {
        // The cached info is handled before the old subscriptions are cancelled, so a cached
        // non-continuing state can stop polling and report an error right away.
        handleOrderInfo(LockScreenManager.getInstance().getBeforeTripInfo());
        cancelPolling();

        // Interval in seconds from remote config; 0 (unset) falls back to 5.
        int delay = RemoteConfig.getInstance().getSetting().pollInterval;
        if (delay == 0) {
            delay = 5;
        }

        // The interval emits 0, 1, 2, ... one delay apart, and results are observed on the main
        // thread, so the fields and callback are touched there.
        timerSubscription = Observable.interval(delay, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onPollTick(orderId, lastTickInSeconds, tick),
                        e -> reportPollError(orderId, e));
        subscriptions.add(timerSubscription);
        // Polls at once rather than waiting a full interval; timer ticks pass tick + 1, so tick 0
        // marks only this first request.
        pollOrderOnce(orderId, lastTickInSeconds, 0);
    }

    @Override
    public void pollOrderOnce(String orderId, long lastTickInSeconds, long tick) {
        // Keeps a single request in flight: a slower earlier reply is discarded when the next tick
        // fires.
        unsubscribeQuietly(pollSubscription);

        IOrderService orderService = ApiManager.getInstance().getApi(IOrderService.class);
        // With no stored track point the position is sent as 0, 0 with the current SNTP time;
        // otherwise the last point's coordinates and timestamp are used.
        double lng = 0;
        double lat = 0;
        long time = SntpClock.currentTimeMillis();
        LocationPoint lastLocation = lastTrack;
        if (lastLocation != null) {
            lng = lastLocation.longitude;
            lat = lastLocation.latitude;
            time = lastLocation.timestamp;
        }
        // The first request sends 0 in place of lastTickInSeconds; every timer-driven request
        // sends the given value. Errors are logged through logWaitDriverError before the
        // subscriber sees them.
        pollSubscription = orderService.getOrderState(
                orderId, 0, 1, 0,
                lng, lat, time, 1, 1,
                tick == 0 ? 0 : lastTickInSeconds, 0, 0,
                DividerMode.getMode(), SntpClock.currentTimeMillis(),
                ComUserPosition.getInstance().getPositionJson().toString())
                .doOnError(e -> logWaitDriverError(e))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BeforeTripInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The post-increment compares the old count: failures 1 to 11 see 0 to 10
                        // and stay silent, the 12th sees 11 and reports, and every later failure
                        // reports until a reply succeeds.
                        if (failureCount++ > 10) {
                            String msg = "[poll_throwable]orderId:" + orderId
                                    + " throwable:" + Log.getStackTraceString(e);
                            callback.onPollError(msg, "no_order");
                        }
                    }

                    @Override
                    public void onNext(BeforeTripInfo info) {
                        failureCount = 0;
                        handleOrderInfo(info);
                    }
                });
        subscriptions.add(pollSubscription);
    }

    @Override
    public void stop() {
        cancelPolling();
    }

    public final void handleOrderInfo(BeforeTripInfo info) {
        // A missing reply or base info changes nothing, neither flags nor polling.
        if (info == null || info.orderBase == null) {
            return;
        }
        OrderBaseInfo orderBaseInfo = info.orderBase;
        int orderStatus = orderBaseInfo.orderStatus;
        int reserveType = orderBaseInfo.reserveType;
        int serviceStarted = orderBaseInfo.serviceStarted;

        // The dispatching flag is true only while the order is SUBMIT or PUSH, and it is refreshed
        // on every reply.
        LockScreenManager.getInstance().setOrderDispatching(
                orderStatus == ApiOrderStatus.SUBMIT.getCode() || orderStatus == ApiOrderStatus.PUSH.getCode());

        if (orderStatus == ApiOrderStatus.CONFIRM.getCode()) {
            // A confirmed order keeps tracking only when reserveType or serviceStarted is 1;
            // otherwise pickup is marked inactive and polling stops.
            if (reserveType == 1 || serviceStarted == 1) {
                dispatchDriverTrack(info);
            } else {
                LockScreenManager.getInstance().setPickupActive(false);
                cancelPolling();
                String errorMsg = "noOnceAndNoService_orderDetail:"
                        + GsonHelper.getGson().toJson(info);
                callback.onPollError(errorMsg, "poll_order_status");
            }
            // Returning here keeps CONFIRM out of the arrival and stale-state checks below.
            return;
        }

        // ARRIVE is reported on every reply and polling continues. Any other status stops polling
        // only if the manager's recorded status is neither CONFIRM nor ARRIVE; otherwise the reply
        // is ignored.
        if (orderStatus == ApiOrderStatus.ARRIVE.getCode()) {
            callback.onOrderArrived(orderBaseInfo, info.orderPartner,
                    info.driverLocation, info.orderDriver);
        } else if (LockScreenManager.getInstance().getOrderStatus() != ApiOrderStatus.CONFIRM.getCode()
                && LockScreenManager.getInstance().getOrderStatus() != ApiOrderStatus.ARRIVE.getCode()) {
            LockScreenManager.getInstance().setPickupActive(false);
            cancelPolling();
            String errorMsg = "otherState_orderDetail:"
                    + GsonHelper.getGson().toJson(info);
            callback.onPollError(errorMsg, "poll_order_status");
        }
    }

    public final void dispatchDriverTrack(BeforeTripInfo info) {
        TripRoute pathNav = info.pathNav;
        TripRoute hrzinDetail = info.hisLocus;
        DriverRemainInfo driverRemain = info.driverRemain;
        OrderPartner orderPartner = info.orderPartner;
        OrderBaseInfo orderDetail = info.orderBase;
        PollConfig travelConfig = info.travelConfig;
        OrderDriverInfo orderDriverInfo = info.orderDriver;

        LocationPoint firstLocation = null;
        if (hrzinDetail != null && hrzinDetail.locations != null
                && hrzinDetail.locations.size() > 0) {
            firstLocation = hrzinDetail.locations.get(0);
        }
        // Example: lastTrack at 100 and history at 90, 95, 105, 110 gives index 2, so the first
        // two points become copies of the 105 point. A null first point skips this alignment.
        if (lastTrack != null && firstLocation != null
                && firstLocation.timestamp < lastTrack.timestamp) {
            // 早于上次轨迹点的点统一对齐到第一个不早于它的点
            boolean find = false;
            int index = -1;
            for (LocationPoint point : hrzinDetail.locations) {
                index++;
                if (point != null && point.timestamp >= lastTrack.timestamp) {
                    find = true;
                    break;
                }
            }
            // If no point reaches lastTrack's time, the whole reply is dropped: no callback, and
            // lastTrack keeps its value.
            if (!find) {
                return;
            } else if (index >= 0) {
                LocationPoint find_point = hrzinDetail.locations.get(index);
                // The list is changed in place, so the callback receives the aligned points.
                for (int i = 0; i < index; ++i) {
                    LocationPoint item = hrzinDetail.locations.get(i);
                    if (item != null) {
                        item.accuracy = find_point.accuracy;
                        item.latitude = find_point.latitude;
                        item.longitude = find_point.longitude;
                        item.speed = find_point.speed;
                        item.direction = find_point.direction;
                        item.timestamp = find_point.timestamp;
                    }
                }
            }
        }

        LocationPoint lastPoint = null;
        if (hrzinDetail != null && hrzinDetail.locations != null
                && hrzinDetail.locations.size() > 0) {
            lastPoint = hrzinDetail.locations.get(hrzinDetail.locations.size() - 1);
        }
        // lastTrack refers to the same object that is in the list handed to the callback; a null
        // last element leaves it unchanged.
        if (lastPoint != null) {
            lastTrack = lastPoint;
        }

        callback.onDriverTrackUpdate(orderDetail, orderPartner, pathNav,
                hrzinDetail, driverRemain, travelConfig, orderDriverInfo);
    }

    private void onPollTick(String orderId, long lastTickInSeconds, Long tick) {
        // Shifts the interval's 0-based count by one so timer ticks never use the first-request
        // value 0.
        pollOrderOnce(orderId, lastTickInSeconds, tick + 1);
    }

    /**
     * Timer failures carry the tag poll_order_error, distinct from no_order used for repeated
     * request failures.
     */
    private void reportPollError(String orderId, Throwable throwable) {
        String msg = "[poll_throwable]orderId:" + orderId
                + " throwable:" + Log.getStackTraceString(throwable);
        callback.onPollError(msg, "poll_order_error");
    }

    /**
     * Nulling both fields lets a later cancel or unsubscribe skip them; the composite itself stays
     * usable for the next startPolling.
     */
    public void cancelPolling() {
        unsubscribeQuietly(timerSubscription);
        unsubscribeQuietly(pollSubscription);
        timerSubscription = null;
        pollSubscription = null;
    }

    /**
     * Removing the entry keeps the composite from accumulating one subscription per poll; null
     * input is ignored.
     */
    public void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null) {
            subscriptions.remove(subscription);
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Logged under the wait_driver tag for every failed request, including failures below the
     * reporting threshold.
     */
    public static void logWaitDriverError(Throwable throwable) {
        LogHelper.logError("wait_driver", throwable);
    }
}
