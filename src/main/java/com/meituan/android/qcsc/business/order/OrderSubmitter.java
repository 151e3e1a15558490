/*
 * Sends a ride order to the server and, once it is accepted, records it in the shared OrderCenter
 * and starts polling its details. submitOrder waits for a token from TokenProvider, and
 * createOrderWithFingerprint adds it to the request parameters before calling the order API. The
 * work runs on an IO thread and results arrive on the main thread, where a subscriber forwards
 * each event to the caller's callback. The running request is kept both in submitSubscription and
 * in the shared CompositeSubscription, and cancelSubscriptions drops both.
 */
package com.meituan.android.qcsc.business.order;

import android.app.Activity;
import android.util.Pair;

import com.meituan.android.qcsc.business.log.CarrierLog;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.android.qcsc.business.network.common.HandleTokenInvalidSubscriberAdapter;
import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.order.model.order.SubmitOrderResult;
import com.meituan.android.qcsc.business.provider.TokenProvider;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.business.ws.PollingOrderDetailService;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderSubmitter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds every submit subscription; clear in cancelSubscriptions unsubscribes them but leaves
     * the composite usable for later submits.
     */
    public static CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Only the latest submit; a second submitOrder overwrites it while the earlier one stays in
     * subscriptions.
     */
    public static Subscription submitSubscription;

    /**
     * params is changed, gaining a fingerprint entry when the token arrives. departureLoc and
     * destinationLoc reach OrderCenter only on success, so a failed submit leaves the shared route
     * unchanged.
     */
    public static void submitOrder(final Map<String, Object> params, final GeoLatLng departureLoc, final GeoLatLng destinationLoc, final int platform, final Activity activity, final HandleTokenInvalidSubscriberAdapter<SubmitOrderResult> callback) {
        if (PatchProxy.isSupport(new Object[]{params, departureLoc, destinationLoc, Integer.valueOf(platform), activity, callback}, null, changeQuickRedirect, 1507423)) {
            PatchProxy.accessDispatch(new Object[]{params, departureLoc, destinationLoc, Integer.valueOf(platform), activity, callback}, null, changeQuickRedirect, 1507423);
            return;
        }
        String strTemp = "";
        if (destinationLoc != null) {
            strTemp = destinationLoc.getName();
        }
        CarrierLog.logCarrier("qcs_c_android_params", "qcs_c_android_destination",
                "OrderStateHandle  createOrderPlatform   destination ==   " + strTemp);
        // flatMap makes one API call per token emitted; subscribeOn runs the token wait and the
        // request on the IO scheduler, and observeOn moves the callbacks to the main thread.
        submitSubscription = TokenProvider.observeToken()
                .flatMap(new Func1<String, Observable<SubmitOrderResult>>() {
                    @Override
                    public Observable<SubmitOrderResult> call(String oTokenInfo) {
                        return createOrderWithFingerprint(params, oTokenInfo);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleTokenInvalidSubscriberAdapter<SubmitOrderResult>(activity) {
                    @Override
                    public void onSuccess(SubmitOrderResult submitOrderResult) {
                        // OrderCenter is updated before callback.onSuccess, so the callback
                        // already sees the new order id and route.
                        OrderCenter.getInstance().setDepartureLoc(departureLoc)
                                .setDestinationLoc(destinationLoc)
                                .setCurrentOrderId(submitOrderResult.orderId);
                        callback.onSuccess(submitOrderResult);
                        // Resets the fallback location to 0, 0 after each successful submit.
                        ComUserPosition.getInstance().setFallbackLocation(0, 0);
                        // Polling starts with the new order id and "submitOrder" as its source
                        // tag.
                        PollingOrderDetailService.startPollingService(activity, submitOrderResult.orderId, "submitOrder");
                        QcsIndicatorReporter.report("qcs_submitOrder_success", "1");
                        // 统计提单数量
                        QcsIndicatorReporter.report("qcs_core_submitOrder_success_count", "1");
                        QcsIndicatorReporter.reportWithPair("qcs_submitOrder_channel", "1",
                                Pair.create("channel", ChannelUtils.getVisitChannel(activity.getApplicationContext())));
                    }

                    @Override
                    public void onTokenExpired(QcsNetworkException e) {
                        callback.onTokenExpired(e);
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        // API errors are forwarded and logged with the formatted error, while
                        // token expiry is only forwarded.
                        callback.onApiError(e);
                        QcscLogUtil.logWithExtra("order", " order_submit_failed", "platform_order", QcscLogUtil.formatError(e));
                    }

                    @Override
                    public void onStart() {
                        callback.onStart();
                    }
                });
        subscriptions.add(submitSubscription);
    }


    /**
     * Puts the token under "fingerprint" in the caller's map, replacing any earlier value, and
     * returns the order API's observable for that map.
     */
    public static Observable createOrderWithFingerprint(Map params, String oToken) {
        if (PatchProxy.isSupport(new Object[]{params, oToken}, null, changeQuickRedirect, 10743526)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params, oToken}, null, changeQuickRedirect, 10743526);
        }
        params.put("fingerprint", oToken);
        return ApiManager.getInstance().getApi(IOrderService.class).createOrderPlatform(params);
    }

    /**
     * Unsubscribes every pending submit through clear, so their callbacks stop, and drops the
     * reference to the latest one.
     */
    public static void cancelSubscriptions() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3993594)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3993594);
            return;
        }
        submitSubscription = null;
        subscriptions.clear();
    }

}
