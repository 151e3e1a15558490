/*
 * Collects reliable location fixes from the location engine and uploads them to the server on a
 * periodic poll while a user is logged in. A singleton listener buffers fixes in pendingLocations
 * through onLocation. Each poll tick runs checkReportable and then requestReportApi, which drains
 * the buffer into 20-item chunks and puts failed chunks back at the front. Polling has two modes
 * that share one subscription. Order mode is started by startOrderReport: polling is true and a
 * timer ends it at the report end time. No-order mode is started by resumeOrderPoll, with polling
 * left false. stopPollReport resets all shared state, and each stop variant checks polling to pick
 * which mode it ends.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationListener2;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.config.WebSocketConfigManager;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderInfo;
import com.meituan.android.qcsc.business.util.NetworkUtil;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.business.util.RetryWithDelay;
import com.meituan.android.qcsc.business.ws.PollingConfig;
import com.meituan.android.qcsc.business.ws.pike.WsPikeHolder;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.time.SntpClock;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered as a location listener by startPollReport and removed again by stopPollReport.
 */
public class LocationReporter implements LocationListener2 {
    public static final String TAG = "LocationReporter";
    /**
     * Ten minutes in milliseconds (600,000); checkReportable stops polling once the device has
     * been offline longer than this since lastNetTime was last stamped.
     */
    public static final long NO_NET_TIMEOUT = 10 * 60 * 1000;
    /**
     * Largest number of locations sent in one report call; requestReportApi slices the drained
     * buffer into chunks of this size, so 45 buffered fixes go out as 20, 20 and 5.
     */
    public static final int BATCH_SIZE = 20;
    /**
     * Cap on pendingLocations; onLocation drops from the front once it is exceeded, so with 100
     * queued a new fix removes the oldest one.
     */
    public static final int MAX_CACHE_SIZE = 100;

    /**
     * Buffer of unsent fixes, guarded by synchronizing on the list itself; onLocation and
     * returnLocations write to it and moveCacheToBatch drains it.
     */
    public List<QcsLocation> pendingLocations = new LinkedList<>();
    /**
     * Snapshot taken by moveCacheToBatch for the current report pass; requestReportApi reads and
     * slices it outside the pendingLocations lock.
     */
    public List<QcsLocation> batchLocations = new LinkedList<>();
    /**
     * Chunks whose report call returned false in the latest pass; they are put back at the front
     * of the buffer.
     */
    public List<QcsLocation> failedLocations = new LinkedList<>();
    /**
     * SntpClock time of the last report pass, used to skip passes less than one second apart.
     */
    public AtomicLong lastReportTime = new AtomicLong(0L);
    /**
     * True only in order mode: startOrderReport sets it and stopPollReport clears it, and many
     * checks branch on it to tell the two polling modes apart.
     */
    public AtomicBoolean polling = new AtomicBoolean(false);
    public long userId = -1;
    /**
     * Current poll period in seconds and report end time in SntpClock milliseconds, both -1 when
     * idle; startPollReport compares them to avoid restarting an identical order poll.
     */
    public int pollInterval = -1;
    public long reportEndTime = -1;
    /**
     * SntpClock time when checkReportable last stamped a network; 0 means no stamp since the last
     * stop.
     */
    public long lastNetTime = 0;
    public volatile Subscription delaySubscription;
    public volatile Subscription pollSubscription;
    /**
     * Status of the current order, -1 when none; it is passed to every report call.
     */
    public AtomicInteger orderStatus = new AtomicInteger(-1);
    public OrderInfo orderInfo;
    /**
     * checkReportable compares orderReceiveTime with SystemClock.elapsedRealtime, so callers of
     * startOrderReport must pass startPollTime on that clock; delayDuration is the allowed span in
     * milliseconds.
     */
    public volatile long orderReceiveTime = 0;
    public volatile long delayDuration = 0;
    /**
     * Stop handlers are posted here so that state resets run on the main thread rather than on the
     * io thread that found the condition.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * When true, stopPollReport leaves the WebSocket holder running.
     */
    public AtomicBoolean pikeSuppressed = new AtomicBoolean(false);
    /**
     * Set when a no-order poll is requested during an order poll; stopPollReport then starts the
     * no-order poll once the order poll ends.
     */
    public AtomicBoolean pendingOrderReport = new AtomicBoolean(false);
    public LocationReportReqHelper reportConfig = new LocationReportReqHelper();

    private LocationReporter() {
    }

    /**
     * Holder idiom: INSTANCE is created when the holder class is first initialized, which the JVM
     * does once.
     */
    public static final class SingletonHolder {
        public static final LocationReporter INSTANCE = new LocationReporter();

        public static LocationReporter get() {
            return INSTANCE;
        }
    }

    /**
     * Starts the no-order poll for a logged-in user with null order info, so polling stays false
     * and scheduleDelayReport arms no timer. If an order poll is running, this only records the
     * request in pendingOrderReport.
     */
    public void resumeOrderPoll(String desc) {
        if (!isLoggedIn()) {
            return;
        }
        if (polling.get()) {
            pendingOrderReport.set(true);
            return;
        }
        LocationEngine.getSdk().setInterval(1000);
        startPollReport(null, OrderReportTiming.getReportPriority(null), OrderReportTiming.getNextReportTime(null));
    }

    /**
     * Withdraws a deferred no-order request and, when no order poll is active, ends the no-order
     * poll.
     */
    public void clearPendingOrder(String desc) {
        pendingOrderReport.set(false);
        if (!polling.get()) {
            stopNoOrderPollReport("noOrder");
        }
    }

    /**
     * Moves the buffer into batchLocations under the buffer lock, so fixes that arrive during the
     * upload land in the emptied pendingLocations instead.
     */
    public final void moveCacheToBatch() {
        synchronized (pendingLocations) {
            batchLocations.clear();
            batchLocations.addAll(pendingLocations);
            pendingLocations.clear();
        }
    }

    /**
     * Builds a timing record for the delay timer; realDelayTime is the time from scheduling to
     * firing, so a timer started at 1,000 and run at 61,200 gives 60,200.
     */
    public final void reportDelay(long thresholdTime, long startDelayTime, long runTime, String cause) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("thresholdTime", thresholdTime);
            jsonObject.put("startDelayTime", startDelayTime);
            jsonObject.put("runTime", runTime);
            jsonObject.put("realDelayTime", runTime - startDelayTime);
            jsonObject.put("cause", cause);
        } catch (JSONException ex) {
            ErrorLogger.Instance.log(
                    ex,
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReporter",
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReporter.reportDelaySubscriptionTime(long,long,long,java.lang.String)");
            ex.printStackTrace();
        }
    }

    /**
     * Sends one fix outside the poll through requestReportServer on an io thread; a null user
     * means nothing is sent.
     */
    public void uploadLocation(final User user, final QcsLocation location) {
        if (user == null) {
            return;
        }
        Observable
                .<Integer>create(subscriber -> reportLocation(user, location, subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        uploadResult -> onReportSuccess(uploadResult),
                        ex -> onReportError(ex)
                );
    }

    /**
     * Runs once per poll tick after checkReportable passes.
     */
    public final void requestReportApi() {
        long currentTime = SntpClock.currentTimeMillis();
        // If SNTP time has moved back past the last report, the stamp is pulled back to now so the
        // one-second gate below cannot block reporting indefinitely.
        if (lastReportTime.get() > currentTime) {
            lastReportTime.set(currentTime);
        }
        // Throttle: with the last pass at 10,000 ms, a tick at 10,800 returns here, while one at
        // 11,001 proceeds.
        if (currentTime <= lastReportTime.get() + TimeUnit.SECONDS.toMillis(1)) {
            return;
        }
        moveCacheToBatch();
        // With nothing buffered, the empty list is still passed to report and the stamp is
        // updated.
        if (batchLocations.isEmpty()) {
            try {
                reportConfig.report(batchLocations, userId, orderStatus);
            } catch (Exception ex) {
                ErrorLogger.Instance.log(
                        ex,
                        "com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReporter",
                        "com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReporter.requestReportApi()");
            }
            lastReportTime.set(SntpClock.currentTimeMillis());
            return;
        }
        failedLocations.clear();
        // The subList views share batchLocations, so the list must not change until the loop ends;
        // for example, 45 items give the ranges 0-20, 20-40 and 40-45.
        for (int i = 0; i < batchLocations.size(); i += BATCH_SIZE) {
            List<QcsLocation> batch = batchLocations.subList(i, Math.min(batchLocations.size(), i + BATCH_SIZE));
            if (!reportConfig.report(batch, userId, orderStatus)) {
                failedLocations.addAll(batch);
            }
        }
        // Failed chunks go back ahead of newer fixes, so the next pass retries them first; because
        // they sit at the front, they are also the first dropped once the buffer passes
        // MAX_CACHE_SIZE.
        if (!failedLocations.isEmpty()) {
            returnLocations(failedLocations);
        }
        lastReportTime.set(SntpClock.currentTimeMillis());
    }

    /**
     * Reports a single fix under the given user's id instead of the stored userId; exceptions are
     * logged and not rethrown.
     */
    public final void requestReportServer(@NonNull User user, QcsLocation location) {
        ArrayList<QcsLocation> list = new ArrayList<>();
        list.add(location);
        try {
            reportConfig.report(list, user.id, orderStatus);
        } catch (Exception ex) {
            ErrorLogger.Instance.log(
                    ex,
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReporter",
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReporter.requestReportServer(com.meituan.passport.pojo.User,com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation)");
        }
    }

    /**
     * Entry point for order mode. An order that no longer needs reporting ends the order poll.
     * Otherwise this stores the status, order, start time and delay, sets polling to true and
     * starts the poll with timing derived from the order. A null order or a logged-out user
     * returns without changes.
     */
    public void startOrderReport(OrderInfo orderDetail, long startPollTime) {
        if (!isLoggedIn()) {
            return;
        }
        if (orderDetail == null) {
            return;
        }
        if (!needsReport(orderDetail)) {
            String message = "orderDetail:" + GsonHelper.getGson().toJson(orderDetail) +
                    " currentTime=" + SntpClock.currentTimeMillis() + " reportEndTime=" + OrderReportTiming.getNextReportTime(orderDetail);
            stopHasOrderPollReport(message);
            return;
        }
        int orderState = orderDetail.status;
        orderStatus.set(orderState);
        this.orderInfo = orderDetail;
        orderReceiveTime = startPollTime;
        delayDuration = OrderReportTiming.getReportDelay(orderDetail);
        // polling must be set before startPollReport, because scheduleDelayReport inside it does
        // nothing while polling is false.
        polling.set(true);
        LocationEngine.getSdk().setInterval(1000);
        startPollReport(orderDetail, OrderReportTiming.getReportPriority(orderDetail), OrderReportTiming.getNextReportTime(orderDetail));
    }

    /**
     * Synchronized with the stop methods so that a start and a stop cannot interleave their field
     * updates.
     */
    public final synchronized void startPollReport(final OrderInfo orderInfo, int pollInterval, final long reportEndTime) {
        QcscLogger.e(TAG, "startPollReport state=" + polling.get());
        // Returns early only in order mode with identical settings; a no-order poll is always
        // restarted, which resets its tick timer.
        if (polling.get() && this.pollInterval == pollInterval && this.reportEndTime == reportEndTime) {
            return;
        }
        this.pollInterval = pollInterval;
        this.reportEndTime = reportEndTime;
        LocationEngine.getSdk().addListener(this);
        scheduleDelayReport(reportEndTime);
        // The previous poll is cancelled before the new one is assigned, so only one interval runs
        // at a time.
        unsubscribeQuietly(pollSubscription);
        // Emits at once, then every pollInterval seconds.
        pollSubscription = Observable.interval(0, pollInterval, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .retryWhen(new RetryWithDelay(30, 60, TimeUnit.SECONDS))
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        String tailMessage = "[location_start_poll]orderDetail:" + GsonHelper.getGson().toJson(orderInfo)
                                + " throwable:" + Log.getStackTraceString(throwable);
                        QcscLogUtil.logWithExtra("lbs", "polling_location_reporter_throwable",
                                "polling_location_reporter_throwable", tailMessage);
                        // stopPollReport ends either mode; the handler runs it on the main thread.
                        mainHandler.post(() -> stopPoll(tailMessage));
                    }

                    private void stopPoll(String desc) {
                        stopPollReport(desc);
                    }

                    @Override
                    public void onNext(Long times) {
                        // reportEndTime here is the value captured when this subscription was
                        // created.
                        if (checkReportable(reportEndTime)) {
                            requestReportApi();
                        }
                        QcscLogUtil.logMessage("lbs", "polling_location_reporter_throwable");
                    }
                });
    }

    /**
     * Arms a one-shot timer that ends the order poll at thresholdTime (SntpClock milliseconds). A
     * non-positive threshold cancels any armed timer. A threshold already in the past returns
     * without touching the existing timer, and checkReportable then stops the poll on its next
     * tick.
     */
    public final void scheduleDelayReport(final long thresholdTime) {
        if (!polling.get()) {
            return;
        }
        if (thresholdTime <= 0) {
            unsubscribeQuietly(delaySubscription);
            return;
        }
        final long startDelayTime = SntpClock.currentTimeMillis();
        // Example: a threshold of 120,000 and a current time of 90,000 give a 30,000 ms timer.
        final long delay = thresholdTime - startDelayTime;
        if (delay < 0) {
            return;
        }
        unsubscribeQuietly(delaySubscription);
        delaySubscription = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        String message = "[delayReportTimer]thresholdTime:" + thresholdTime + " " +
                                "currentTime:" + SntpClock.currentTimeMillis() + " throwable:" + Log.getStackTraceString(throwable);
                        stopHasOrderPollReport(message);
                    }

                    @Override
                    public void onNext(Long tick) {
                        final long runTime = SntpClock.currentTimeMillis();
                        reportDelay(thresholdTime, startDelayTime, runTime, "orderNormal");
                        String message = "[delayReportTimer]thresholdTime:" + thresholdTime + " " +
                                "startDelayTime:" + startDelayTime + " runTime:" + runTime;
                        stopHasOrderPollReport(message);
                    }
                });
    }

    /**
     * Ends the poll only in order mode; a no-order poll keeps running.
     */
    public synchronized void stopHasOrderPollReport(String desc) {
        QcscLogger.e(TAG, "stopHasOrderPollReport state=" + polling.get());
        if (polling.get()) {
            stopPollReport(desc);
        }
    }

    /**
     * Ends the poll only in no-order mode, so it cannot cut an order poll short.
     */
    public final synchronized void stopNoOrderPollReport(String desc) {
        QcscLogger.e(TAG, "stopNoOrderPollReport state=" + polling.get());
        if (!polling.get()) {
            stopPollReport(desc);
        }
    }

    /**
     * Stops either mode unconditionally; removing the listener and resetting the fields means a
     * later start begins from the idle values.
     */
    public final synchronized void stopPollReport(String desc) {
        // Read before clearing, so the restart below happens only when an order poll ended.
        final boolean wasPolling = polling.get();
        polling.set(false);
        unsubscribeQuietly(delaySubscription);
        unsubscribeQuietly(pollSubscription);
        LocationEngine.getSdk().removeListener(this);
        pollInterval = -1;
        reportEndTime = -1;
        lastNetTime = 0;
        userId = -1;
        orderStatus.set(-1);
        orderInfo = null;
        orderReceiveTime = 0;
        delayDuration = 0;
        // The holder is stopped unless suppressPike was called, the polling config is missing, or
        // its channel is 1.
        if (!pikeSuppressed.get()) {
            PollingConfig pollingConfig = WebSocketConfigManager.getInstance().getPollingConfig();
            if (pollingConfig != null && pollingConfig.channel != 1) {
                WsPikeHolder.getInstance().stop();
            }
        }
        // pendingOrderReport stays set here; resumeOrderPoll now sees polling as false and starts
        // the no-order poll.
        if (wasPolling && pendingOrderReport.get()) {
            resumeOrderPoll("hasOrderReportStop");
        }
    }

    private void handleNoNet() {
        stopPollReport("noNet");
    }

    private void handleUserChange() {
        stopHasOrderPollReport("user_change_login");
    }

    private void handleUserNoLogin() {
        stopPollReport("user_no_login");
    }

    /**
     * Acts only in order mode; the inner method checks polling again under the same reentrant
     * lock.
     */
    public synchronized void stopByInvalidToken() {
        if (polling.get()) {
            stopHasOrderPollReport("无效TOKEN");
        }
    }

    /**
     * Called when the server rejects the user token: reporting stops.
     */
    public void onInvalidToken() {
        stopByInvalidToken();
    }

    /**
     * Fallback stop: acts only in order mode, and only once a positive reportEndTime has passed.
     */
    public synchronized void stopByOrderService() {
        if (QcscLogger.isLogEnabled()) {
            String desc = "stopReportByStopPollOrderService state=" + polling.get();
            QcscLogger.e(TAG, desc + "curReportEndTime=" + reportEndTime + "curTime=" + SntpClock.currentTimeMillis());
        }
        if (!polling.get()) {
            return;
        }
        if (reportEndTime > 0 && SntpClock.currentTimeMillis() > reportEndTime) {
            stopHasOrderPollReport("轮训服务停止兜底");
        }
    }

    /**
     * Null and already cancelled subscriptions are skipped.
     */
    public final void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onLocation(@NonNull QcsLocation location) {
        if (!UserCenter.getInstance(ContextSingleton.getContext().getApplicationContext()).isLogin()) {
            return;
        }
        // Unreliable fixes are discarded; reliable ones are appended under the buffer lock and the
        // oldest are trimmed past MAX_CACHE_SIZE.
        if (location.isReliable()) {
            synchronized (pendingLocations) {
                pendingLocations.add(location);
                while (pendingLocations.size() > MAX_CACHE_SIZE) {
                    pendingLocations.remove(0);
                }
            }
        }
    }

    /**
     * Prepends the locations under the lock and keeps their order.
     */
    public final void returnLocations(List<QcsLocation> locations) {
        if (locations.isEmpty()) {
            return;
        }
        synchronized (pendingLocations) {
            pendingLocations.addAll(0, locations);
        }
    }

    /**
     * Gate for each poll tick, run on the io thread; each failing check posts its stop to the main
     * handler and returns false, so the tick sends nothing.
     */
    public final boolean checkReportable(long thresholdTime) {
        Context context = ContextSingleton.getContext().getApplicationContext();
        int network = NetworkUtil.getNetworkType(context);
        // Network type 0 counts as offline. With lastNetTime at 1,000,000 and the device still
        // offline at 1,600,001, over 600,000 ms have passed and the poll stops. When lastNetTime
        // is 0, the else branch starts the clock instead, even while offline.
        if (network == 0 && lastNetTime > 0) {
            long currentTime = SntpClock.currentTimeMillis();
            if (currentTime - lastNetTime > NO_NET_TIMEOUT) {
                mainHandler.post(() -> handleNoNet());
                String noNetMessage = "[location_stop_poll_no_net]currentTime:"
                        + SntpClock.currentTimeMillis() + " lastNetTime:" + lastNetTime;
                Logan.w("location_reporter:" + noNetMessage, 3);
                return false;
            }
        } else {
            lastNetTime = SntpClock.currentTimeMillis();
        }
        UserCenter userCenter = UserCenter.getInstance(context);
        if (!userCenter.isLogin()) {
            mainHandler.post(() -> handleUserNoLogin());
            return false;
        }
        // A different logged-in user ends an order poll; in no-order mode the stored id is simply
        // replaced.
        if (userId != -1 && userId != userCenter.getUser().id && polling.get()) {
            mainHandler.post(() -> handleUserChange());
            return false;
        } else {
            userId = userCenter.getUser().id;
        }
        // Repeats the end-time check of the delay timer, so a poll past its end stops even with no
        // timer armed, as when scheduleDelayReport skipped a past threshold.
        if (polling.get() && thresholdTime > 0) {
            final long currentTime = SntpClock.currentTimeMillis();
            if (currentTime > thresholdTime) {
                mainHandler.post(() -> logThresholdExceeded(thresholdTime, currentTime));
                return false;
            }
        }
        // Example: an order received at elapsed 50,000 with delayDuration 300,000 stops at the
        // first tick after elapsed 350,000.
        if (polling.get() && orderReceiveTime > 0 && delayDuration > 0) {
            final long currentTime = SystemClock.elapsedRealtime();
            if (currentTime - orderReceiveTime > delayDuration) {
                mainHandler.post(() -> logOrderTimeout(currentTime));
                return false;
            }
        }
        return true;
    }

    private void logThresholdExceeded(long thresholdTime, long currentTime) {
        String message = "currentTime>thresholdTime thresholdTime:" + thresholdTime + " currentTime:" + currentTime;
        stopHasOrderPollReport(message);
    }

    private void logOrderTimeout(long currentTime) {
        String message = "desc = 订单接口一直失败超时停止 mGetOrderTime = " + orderReceiveTime +
                " curTime = " + currentTime +
                " mDelayDuration = " + delayDuration + " ";
        stopHasOrderPollReport(message);
    }

    /**
     * SUBMIT, PUSH, ARRIVE and DRIVING orders always report, and CONFIRM orders report only when
     * serviceStatus or serviceType is 1. DELIVERED, GOTOCASH, FINISH and CANCEL orders report
     * until their next report time passes, and keep reporting while that time is non-positive. Any
     * other status returns false.
     */
    public final boolean needsReport(OrderInfo orderDetail) {
        final int orderStatus = orderDetail.status;
        final int serviceStatus = orderDetail.serviceStatus;
        final int service = orderDetail.serviceType;
        if (orderStatus == ApiOrderStatus.SUBMIT.getValue() || orderStatus == ApiOrderStatus.PUSH.getValue() ||
                orderStatus == ApiOrderStatus.ARRIVE.getValue() || orderStatus == ApiOrderStatus.DRIVING.getValue()) {
            return true;
        } else if (orderStatus == ApiOrderStatus.CONFIRM.getValue()) {
            return serviceStatus == 1 || service == 1;
        } else if (orderStatus == ApiOrderStatus.DELIVERED.getValue() || orderStatus == ApiOrderStatus.GOTOCASH.getValue() ||
                orderStatus == ApiOrderStatus.FINISH.getValue() || orderStatus == ApiOrderStatus.CANCEL.getValue()) {
            // a cancelled order is only reported when its cancel time is set
            if (orderStatus == ApiOrderStatus.CANCEL.getValue() && orderDetail.cancelTime <= 0) {
                return false;
            }
            final long endTime = OrderReportTiming.getNextReportTime(orderDetail);
            final long currentTime = SntpClock.currentTimeMillis();
            if (endTime <= 0 || currentTime <= endTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new OrderInfo built from the stored one, or null when no order is held.
     */
    public OrderInfo getOrderInfo() {
        if (orderInfo == null) {
            return null;
        }
        return new OrderInfo(orderInfo);
    }

    public final boolean isLoggedIn() {
        return UserCenter.getInstance(ContextSingleton.getContext().getApplicationContext()).isLogin();
    }

    private void reportLocation(User user, QcsLocation location, Subscriber subscriber) {
        requestReportServer(user, location);
    }

    public static void onReportSuccess(Integer uploadResult) {
    }

    public static void onReportError(Throwable ex) {
    }

    public static LocationReporter getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Keeps stopPollReport from stopping the WebSocket holder until allowPike is called.
     */
    public void suppressPike() {
        pikeSuppressed.set(true);
    }

    public void allowPike() {
        pikeSuppressed.set(false);
    }

    /**
     * True only while a positive report end time is stored; stopPollReport resets it to -1.
     */
    public boolean hasReportEndTime() {
        return reportEndTime > 0L;
    }

    public boolean isPolling() {
        return polling.get();
    }
}
