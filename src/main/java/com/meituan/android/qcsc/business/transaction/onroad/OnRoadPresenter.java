package com.meituan.android.qcsc.business.transaction.onroad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.basebizmodule.security.privacy.ProtectNumberHelper;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.network.callback.RequestCallback;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.OrderRequestManager;
import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.order.model.order.CancelSource;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.order.model.trip.LocationPoint;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Follows an order on its way to the destination: its detail (driver, partner) once, then its
 * state, polled by {@link OrderRequestManager}, handed to the page piece by piece.
 */
public class OnRoadPresenter implements OnRoadContract.Presenter {

    private static final int DETAIL_SCENE_ON_ROAD = 2;

    private OnRoadContract.Listener view;
    private String orderId;
    private OrderSnapshot detail;
    private OrderBaseInfo lastOrder;
    private LocationPoint tripPoint;
    private Subscription detailSubscription;
    private RequestCallback<BeforeTripInfo> pollCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void attachView(OnRoadContract.Listener view) {
        this.view = view;
    }

    @Override
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void startPolling(long delayMillis, final Runnable done) {
        if (view == null) {
            return;
        }
        if (detail == null) {
            loadDetail();
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            poll();
            if (done != null) {
                done.run();
            }
        }, delayMillis);
    }

    private void loadDetail() {
        unsubscribe();
        detailSubscription = ApiManager.getInstance().getApi(IOrderService.class)
                .getOrderDetail(orderId, DETAIL_SCENE_ON_ROAD)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<OrderSnapshot>() {
                    @Override
                    public void onSuccess(OrderSnapshot orderSnapshot) {
                        onDetailLoaded(orderSnapshot);
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                    }
                });
    }

    void onDetailLoaded(OrderSnapshot snapshot) {
        if (view == null || snapshot == null) {
            return;
        }
        detail = snapshot;
        OrderManager.getInstance().setOrderInfo(snapshot.partner);
        view.refreshDriver(snapshot.driver, snapshot.partner,
                snapshot.baseInfo != null ? snapshot.baseInfo.orderStatus : OrderStatus2.UNKNOWN.getValue());
        if (snapshot.baseInfo != null) {
            view.onOrderInfoUpdated(snapshot.baseInfo, snapshot.partner);
        }
    }

    private void poll() {
        Activity activity = view == null ? null : view.getHostActivity();
        if (activity == null) {
            return;
        }
        pollCallback = new RequestCallback<BeforeTripInfo>(activity) {
            @Override
            public void onSuccess(BeforeTripInfo tripInfo) {
                onOrderState(tripInfo);
            }
        };
        OrderRequestManager.getInstance().fetchOrder(orderId, activity, pollCallback);
    }

    /**
     * A cancelled order goes to the cancel handling, an order no longer driving to its status,
     * and nothing else; otherwise the page hears a moved destination, the banner's tip, the
     * routes, what is left of the trip and the driver's card with the unread messages.
     */
    void onOrderState(BeforeTripInfo tripInfo) {
        if (view == null || tripInfo == null || tripInfo.orderBase == null) {
            return;
        }
        OrderBaseInfo order = tripInfo.orderBase;
        OrderStatus2 status = OrderStatus2.fromValue(order.orderStatus);
        OrderInfo2 partner = detail == null ? null : detail.partner;
        if (status == OrderStatus2.CANCEL) {
            OrderRequestManager.getInstance().stop(pollCallback);
            view.onOrderCancelled(CancelSource.fromCode(order.cancelStatus), order.payStatus, orderId);
            return;
        }
        if (status != OrderStatus2.DRIVING) {
            OrderRequestManager.getInstance().stop(pollCallback);
            view.onOrderStatusChanged(order, detail == null ? null : detail.driver, partner);
            return;
        }
        if (detail == null && (detailSubscription == null || detailSubscription.isUnsubscribed())) {
            loadDetail();
        }
        if (lastOrder != null && (lastOrder.tlat != order.tlat || lastOrder.tlng != order.tlng)) {
            view.onOrderRouteChanged(order);
        }
        lastOrder = order;
        if (tripInfo.commonTips != null && tripInfo.commonTips.length > 0) {
            view.showNoticeText(tripInfo.commonTips[0]);
        }
        if (tripInfo.pathNav != null && tripInfo.pathNav.hasRoute()) {
            view.onRouteLoaded(tripInfo.pathNav, tripInfo.hisLocus);
        }
        view.setNoticeVisible(tripInfo.driverLocation != null || tripPoint != null);
        view.onTripDataChanged(tripInfo.estimate, tripInfo.driverRemain);
        if (detail != null && detail.driver != null) {
            view.onDriverInfoChanged(detail.driver, partner, order.orderStatus);
        }
    }

    @Override
    public void stopPolling() {
        OrderRequestManager.getInstance().stop(pollCallback);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The call goes through the order's protected number (the binding is checked first).
     */
    @Override
    public void onContactClick() {
        Activity activity = view == null ? null : view.getHostActivity();
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        ProtectNumberHelper helper = new ProtectNumberHelper((FragmentActivity) activity);
        helper.setParams(1, 1, null, orderId, detail == null || detail.driver == null ? 0 : detail.driver.driverId, 0, 0);
        helper.startProtect();
    }

    @Override
    public void updateTripPoint(LocationPoint point) {
        this.tripPoint = point;
    }

    private void unsubscribe() {
        if (detailSubscription != null && !detailSubscription.isUnsubscribed()) {
            detailSubscription.unsubscribe();
        }
        detailSubscription = null;
    }
}
