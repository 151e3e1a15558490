/*
 * Keeps a started Android service polling one order's detail on a fixed interval, and stops it
 * once the order no longer needs tracking. startPollingService packs the order id, source and
 * current user id into an intent. onStartCommand checks that user still matches, then startPolling
 * runs an Rx interval whose ticks pass shouldKeepPolling before fetchOrderDetail requests the
 * order. Each response feeds the lock screen, location reporting, user position and order flags on
 * the main thread, and checkOrderStatus then decides whether to stop. Push order-change messages
 * restart polling, and every subscription sits in one CompositeSubscription that stopPolling and
 * onDestroy clear.
 */
package com.meituan.android.qcsc.business.ws;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.google.gson.JsonObject;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityLocationManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReporter;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.OrderReportTiming;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder;
import com.meituan.android.qcsc.business.config.CommonConfigManager;
import com.meituan.android.qcsc.business.lockscreen.LockScreenManager;
import com.meituan.android.qcsc.business.model.config.LocationConfig;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderInfo;
import com.meituan.android.qcsc.business.order.model.order.TradeOrderInfo;
import com.meituan.android.qcsc.business.transaction.push.OrderChangeEvent;
import com.meituan.android.qcsc.business.transaction.push.PushEventHub;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.business.util.NetworkUtil;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.time.SntpClock;
import com.meituan.msi.event.MsiEventListener;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 轮询订单状态
 */
public class PollingOrderDetailService extends Service implements MsiEventListener {

    /**
     * Intent extra keys written by startPollingService and read back in onStartCommand.
     */
    public static final String EXTRA_ORDER_ID = "extra_orderid";
    public static final String EXTRA_USER_ID = "extra_userid";
    public static final String EXTRA_SOURCE = "extra_source";
    /**
     * Holds both the polling interval and the in-flight detail request, so one clear cancels all
     * pending work while the composite stays usable.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Replaced on each startPolling after the previous interval is unsubscribed, so at most one
     * interval drives fetches.
     */
    public Subscription pollingSubscription;
    public Subscription orderDetailSubscription;
    public String orderId;
    /**
     * Stays 0 until the first tick that gets past the network check records the logged-in user;
     * later ticks compare against it.
     */
    public long userId;
    /**
     * Static, so it counts start requests across service instances for the life of the process.
     */
    public static int startCount;

    /**
     * 0 means no tick has run yet; the first tick records a time even when offline, so the
     * ten-minute offline window also counts from the first tick.
     */
    public long lastNetTime = 0;
    /**
     * Lets work observed on io threads hop back to the main thread before stopping the service.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns 0 when no user is logged in, which shouldKeepPolling also treats as not yet
     * recorded.
     */
    public static long getCurrentUserId() {
        UserCenter userCenter = UserCenter.getInstance(ContextSingleton.getContext().getApplicationContext());
        return (userCenter != null && userCenter.getUser() != null) ? userCenter.getUser().id : 0;
    }

    /**
     * Registered in onStartCommand and removed in onDestroy.
     */
    public PushEventHub.OrderChangeListener pushListener = new PushEventHub.OrderChangeListener() {
        @Override
        public void onOrderChanged(String message) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            new StringBuilder().
                    append("orderChanged message:")
                    .append(message);
            OrderChangeEvent event = GsonHelper.getGson().fromJson(message, OrderChangeEvent.class);
            long currentTime = SntpClock.currentTimeMillis();
            // Events whose expireTime is already behind SNTP time are ignored; a live one restarts
            // polling for its orderUid with an immediate first fetch.
            if (event != null && event.expireTime >= currentTime) {
                startPolling(event.orderUid, "orderChangedPush");
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only through startService.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        logLifecycle("PollingOrderDetailService_onCreate");
        super.onCreate();
        // Paired with the unsubscribe call at the end of onDestroy.
        DispatchCabinChangeWsListener.getInstance().subscribe(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logLifecycle("PollingOrderDetailService_onDestroy");
        // Removing the listener first keeps a late push from calling startPolling on a destroyed
        // service.
        PushEventHub.removeListener(pushListener);
        this.subscriptions.clear();
        LocationReporter.getInstance().stopByOrderService();
        LockScreenManager.getInstance().stop(this, "PollingOrderDetailService_onDestroy");
        DispatchCabinChangeWsListener.getInstance().unsubscribe();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logLifecycle("PollingOrderDetailService_onStartCommand:flags=" + flags + ",startId=" + startId);
        // Stops on a missing intent, an empty order id or a user mismatch; a missing user extra
        // defaults to -1. For example, an intent built while user 42 was logged in stops the
        // service after logout, because getCurrentUserId then returns 0.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra(EXTRA_ORDER_ID)) || intent.getLongExtra(EXTRA_USER_ID, -1) != getCurrentUserId()) {
            stopPolling("onStartCommand_no_orderId_or_userId");
        } else {
            startPolling(intent.getStringExtra(EXTRA_ORDER_ID), intent.getStringExtra(EXTRA_SOURCE));
            PushEventHub.subscribeToPush();
            PushEventHub.addListener(pushListener);
        }
        // If the process is killed, the system redelivers the last intent, so the user check runs
        // again on restart.
        return START_REDELIVER_INTENT;
    }

    public static void reportStartService(String orderId, String source) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "startService");
            // Pre-increment, so the first start request records 1.
            json.put("startCount", ++startCount);
            json.put("orderId", orderId);
            json.put("source", source);
            json.put("version", Build.VERSION.SDK_INT);
            json.put("foreground", StatusHolder.getInstance().isBaseSdkInactive());
        } catch (JSONException e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.ws.PollingOrderDetailService",
                    "com.meituan.android.qcsc.business.ws.PollingOrderDetailService.reportStartService(java.lang.String,java.lang.String)");
            e.printStackTrace();
        }
    }

    public static void startPollingService(Context context, String orderId, String source) {
        if (context == null || TextUtils.isEmpty(orderId)) {
            return;
        }
        // Counts the start request before the intent is even sent.
        reportStartService(orderId, source);
        Intent intent = new Intent(context, PollingOrderDetailService.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_SOURCE, source);
        // The user id is captured when the request is made, so onStartCommand can detect a user
        // switch between request and delivery.
        intent.putExtra(EXTRA_USER_ID, getCurrentUserId());
        try {
            // A failed start is reported and swallowed rather than passed to the caller.
            context.startService(intent);
        } catch (Exception e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.ws.PollingOrderDetailService",
                    "com.meituan.android.qcsc.business.ws.PollingOrderDetailService.startService(android.content.Context,java.lang.String,java.lang.String)");
            e.printStackTrace();
        }
    }

    public final void startPolling(final String orderId, final String source) {
        // Read once per start, so a changed interval applies only on the next startPolling call.
        final long reportInterval = OrderReportTiming.getReportInterval();

        unsubscribeQuietly(pollingSubscription);
        this.orderId = orderId;
        // An initial delay of 0 fires the first tick at once; with an interval of 5, ticks come at
        // 0, 5 and 10 seconds. Ticks are dropped while the subscriber is busy, and an error ends
        // the interval and routes to onPollingError.
        pollingSubscription = Observable.interval(0, reportInterval, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(Schedulers.io())
                .subscribe(aLong -> onPollingTick(orderId, aLong),
                        throwable -> onPollingError(orderId, throwable));

        subscriptions.add(pollingSubscription);
    }

    /**
     * Runs on an io thread; a tick only fetches when shouldKeepPolling passes.
     */
    private void onPollingTick(String orderId, Long aLong) {
        if (shouldKeepPolling()) {
            fetchOrderDetail(orderId);
        }
        QcscLogUtil.logMessage("lbs", "polling_order_detail_throwable");
    }

    private void stopPollingWithLog(String message) {
        stopPolling(message);
        LocationReporter.getInstance().stopHasOrderPollReport(message);
    }

    private void onPollingError(String orderId, Throwable throwable) {
        String message = "[service_poll_throwable]orderId:" + orderId + " throwable:" + Log.getStackTraceString(throwable);
        QcscLogUtil.logWithExtra("lbs", "polling_order_detail_throwable", "polling_order_detail_throwable", message);
        // Stopping is posted to the main thread because this callback runs on an io thread.
        mainHandler.post(() -> stopPollingWithLog(message));
    }

    public final boolean shouldKeepPolling() {
        int networkType = NetworkUtil.getNetworkType(ContextSingleton.getContext().getApplicationContext());
        // Network type 0 counts as offline. Example: the last tick with network is at time T;
        // offline ticks keep going until the first one after T plus 600000 ms, which stops the
        // service.
        if (networkType == 0 && lastNetTime > 0) {
            long currentTime = SntpClock.currentTimeMillis();
            if (currentTime - lastNetTime > 10 * 60 * 1000) {
                stopPolling("noNet currentTime:" + currentTime + " lastNetTime:" + lastNetTime);
                Logan.w("location_reporter:[service_stop_poll_no_net]currentTime:" + currentTime + " lastNetTime:" + lastNetTime, 3);
                return false;
            }
        } else {
            lastNetTime = SntpClock.currentTimeMillis();
        }
        // A change of logged-in user after recording stops polling, so one user's order is not
        // fetched under another account.
        if (userId == 0) {
            userId = getCurrentUserId();
        } else if (userId != getCurrentUserId()) {
            stopPolling("userId_change original_userId:" + userId + " current_userId:" + getCurrentUserId());
            return false;
        }

        return true;
    }

    public final void fetchOrderDetail(final String orderId) {
        // Cancelling the previous request keeps a slow response from an earlier tick from being
        // applied after a newer one.
        unsubscribeQuietly(orderDetailSubscription);
        // The monotonic start time of the request is handed to the location reporter along with
        // the order.
        final long startTime = SystemClock.elapsedRealtime();
        orderDetailSubscription = ApiManager.getInstance().getApi(IOrderService.class).getOrderDetailBff(orderId, "carColorUrlQuery")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<TradeOrderInfo>() {
                    @Override
                    public void onSuccess(TradeOrderInfo tradeOrderInfo) {
                        // A null response passes a null order to every consumer; cacheOrder and
                        // checkOrderStatus return early on null.
                        OrderInfo orderInfo = tradeOrderInfo != null ? tradeOrderInfo.tradeOrder : null;
                        LockScreenManager.getInstance().onOrderUpdated(PollingOrderDetailService.this, orderInfo);
                        LocationReporter.getInstance().startOrderReport(orderInfo, startTime);
                        ComUserPosition.getInstance().updateFromOrder(orderInfo);
                        cacheOrder(orderInfo);
                        // The city id is taken from the order only when the location config flag
                        // is set.
                        if (((LocationConfig) CommonConfigManager.getInstance().getConfig()).getCityIdFromNew && orderInfo != null) {
                            CityLocationManager.getInstance().setCityId(String.valueOf(orderInfo.cityId));
                        }
                        // Runs last, so the consumers above see the latest order before the
                        // service may stop.
                        checkOrderStatus(orderInfo);
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        // Only code 101 stops polling; any other API error leaves the interval
                        // running, so the next tick retries.
                        handleAuthResult(e);
                    }
                });
        subscriptions.add(orderDetailSubscription);
    }

    public final void cacheOrder(OrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        OrderCenter.getInstance().setFlagOn(orderInfo.orderFlag);
    }

    /**
     * Pending statuses (submit, push, confirm) stop polling unless onceOrder or serviceType is 1.
     * End statuses stop polling only once completeTime or cancelTime is positive, and any other
     * status keeps polling. Example: CANCEL with cancelTime 0 keeps polling until a later response
     * carries the time.
     */
    public final void checkOrderStatus(@Nullable OrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        int status = orderInfo.status;//订单状态
        int onceOrder = orderInfo.onceOrder;
        int serviceType = orderInfo.serviceType;
        if (status == ApiOrderStatus.SUBMIT.getCode() || status == ApiOrderStatus.PUSH.getCode() || status == ApiOrderStatus.CONFIRM.getCode()) {
            if (onceOrder != 1 && serviceType != 1) {
                stopPolling("noOnceAndNoService_orderDetail:" + GsonHelper.getGson().toJson(orderInfo));
            }
        } else if (status == ApiOrderStatus.DELIVERED.getCode() || status == ApiOrderStatus.GOTOCASH.getCode() || status == ApiOrderStatus.FINISH.getCode() || status == ApiOrderStatus.CANCEL.getCode()) {
            if (orderInfo.completeTime > 0 || orderInfo.cancelTime > 0) {
                stopPolling("completeTime_cancelTime_orderDetail:" + GsonHelper.getGson().toJson(orderInfo));
            }
        }
    }

    public final void handleAuthResult(QcsNetworkException e) {
        // 101: token invalid
        if (e != null && e.code == 101) {
            handleTokenInvalid();
        }
    }

    public final void handleTokenInvalid() {
        // Polling stops before the location reporter hears of the invalid token.
        stopPolling("TokenInvalid");
        LocationReporter.getInstance().onInvalidToken();
    }

    public final void stopPolling(String reason) {
        // Clearing cancels the interval and any request; stopSelf leads to onDestroy, which does
        // the remaining teardown.
        subscriptions.clear();
        stopSelf();
    }

    /**
     * Null-safe, and removing the subscription keeps the composite from growing by one entry per
     * fetch.
     */
    public final void unsubscribeQuietly(@Nullable Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (subscription != null) {
            subscriptions.remove(subscription);
        }
    }

    @Override
    public void onEvent(String cid, String messageSource, JsonObject message, String template) {
    }

    public final void logLifecycle(String s) {
    }
}
