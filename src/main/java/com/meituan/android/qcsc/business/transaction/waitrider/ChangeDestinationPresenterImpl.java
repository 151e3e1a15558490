/*
 * Follows an order while the driver comes to the rider. load fetches the order detail once on an
 * io thread and starts polling the order state through OrderRequestManager with pollCallback. Each
 * poll result reaches onOrderState, which hands it piece by piece to the attached view. The
 * partner info of the stored detail travels with later state updates, and driverLocation, set from
 * outside, decides whether the banner counts the driver as late. attachView and setOrderId must
 * come first, since load does nothing without a view and both requests use orderId; destroy drops
 * the view, after which the detail and state handlers return early.
 */
package com.meituan.android.qcsc.business.transaction.waitrider;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.network.callback.RequestCallback;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.OrderRequestManager;
import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.order.model.order.CancelSource;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;
import com.meituan.android.qcsc.business.order.model.order.ReassignInfo;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.order.model.trip.LocationPoint;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.error.NetworkError;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Follows an order whose driver is on the way: its detail (driver, partner) once, then its state,
 * polled by {@link OrderRequestManager}, handed to the page piece by piece.
 */
public class ChangeDestinationPresenterImpl implements WaitContract.Presenter {

    private static final int DETAIL_SCENE_WAIT = 1;

    private WaitContract.View view;
    private String orderId;
    private OrderSnapshot detail;
    private LocationPoint driverLocation;
    private Subscription detailSubscription;
    private RequestCallback<BeforeTripInfo> pollCallback;
    /**
     * Bound to the main looper, so delayed refreshes and the countdown run on the UI thread; stop
     * removes everything posted here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable countdown;

    @Override
    public void attachView(WaitContract.View view) {
        this.view = view;
    }

    @Override
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void load() {
        if (view == null) {
            return;
        }
        // Drops any earlier detail request first, so a repeated load cannot deliver an older
        // snapshot after this one.
        unsubscribe();
        detailSubscription = ApiManager.getInstance().getApi(IOrderService.class)
                .getOrderDetail(orderId, DETAIL_SCENE_WAIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<OrderSnapshot>() {
                    @Override
                    public void onSuccess(OrderSnapshot orderSnapshot) {
                        onDetailLoaded(orderSnapshot);
                    }

                    // API errors are swallowed: detail keeps its old value (null on a first load),
                    // and onOrderState then passes a null partner.
                    @Override
                    public void onApiError(QcsNetworkException e) {
                    }
                });
        // Polling starts at once, not after the detail arrives, so a first state can reach the
        // view before onDriverInfoLoaded.
        poll();
    }

    private void onDetailLoaded(OrderSnapshot snapshot) {
        if (view == null || snapshot == null) {
            return;
        }
        detail = snapshot;
        // The partner is also published to OrderManager, where other code can read it.
        OrderManager.getInstance().setOrderInfo(snapshot.partner);
        view.onDriverInfoLoaded(snapshot.driver, snapshot.baseInfo, snapshot.partner);
        // Driver info is reported even with a null baseInfo, but the state change only when
        // baseInfo is present.
        if (snapshot.baseInfo != null) {
            view.onOrderStateChanged(snapshot.driver, snapshot.partner, snapshot.baseInfo.orderStatus);
        }
    }

    private void poll() {
        // With no view or no host activity nothing is polled, since the callback is bound to the
        // activity.
        Activity activity = view == null ? null : view.getHostActivity();
        if (activity == null) {
            return;
        }
        // pollCallback always holds the callback of the latest poll, and pause, stop and cancel
        // stop that one.
        pollCallback = new RequestCallback<BeforeTripInfo>(activity) {
            @Override
            public void onSuccess(BeforeTripInfo tripInfo) {
                onOrderState(tripInfo);
            }
        };
        OrderRequestManager.getInstance().fetchOrder(orderId, activity, pollCallback);
    }

    /**
     * A cancelled order goes to the cancel handling and nothing else; otherwise the page hears
     * the order, the driver's way and position (a late driver while none is known), the routes
     * and the tips of the banner.
     */
    void onOrderState(BeforeTripInfo tripInfo) {
        if (view == null || tripInfo == null || tripInfo.orderBase == null) {
            return;
        }
        OrderBaseInfo order = tripInfo.orderBase;
        OrderStatus2 status = OrderStatus2.fromValue(order.orderStatus);
        // Polling stops before the view hears of the cancel, so no more states for a cancelled
        // order come through this callback.
        if (status == OrderStatus2.CANCEL) {
            OrderRequestManager.getInstance().stop(pollCallback);
            view.onOrderCancelled(CancelSource.fromCode(order.cancelStatus), ReassignInfo.ReassignStatus.fromCode(order.reassignStatus),
                    order.payStatus, orderId);
            return;
        }
        OrderInfo2 partner = detail == null ? null : detail.partner;
        // Example: a DELIVERED or GOTOCASH state also sends onOrderInfoUpdated, ahead of the
        // general onOrderChanged.
        if (status == OrderStatus2.DELIVERED || status == OrderStatus2.GOTOCASH) {
            view.onOrderInfoUpdated(order, partner);
        }
        view.onOrderChanged(order);
        if (tripInfo.estimate != null) {
            view.onTripDistanceUpdated(tripInfo.estimate);
        }
        view.onDriverTripChanged(tripInfo.driverRemain, tripInfo.driverLocation);
        if (tripInfo.pathNav != null) {
            view.onTripRouteChanged(tripInfo.pathNav, tripInfo.userPathNav);
        }
        // late is true only when neither this poll nor updateDriverLocation gave a position: a
        // poll without a position after an earlier updateDriverLocation(p) gives false. No cancel
        // responsibility is passed here.
        view.onOperationBannerUpdated(status == OrderStatus2.ARRIVE, order.reserveStatus != 0,
                tripInfo.driverLocation == null && driverLocation == null,
                null, tripInfo.orderDispatch, partner, order);
    }

    @Override
    public void refresh(long delayMillis, final Runnable done) {
        // done runs right after poll sends its request, not once the answer arrives.
        handler.postDelayed(() -> {
            poll();
            if (done != null) {
                done.run();
            }
        }, delayMillis);
    }

    @Override
    public void pause() {
        // Unlike stop, this leaves posted refreshes and the countdown in place.
        OrderRequestManager.getInstance().stop(pollCallback);
    }

    @Override
    public void stop() {
        OrderRequestManager.getInstance().stop(pollCallback);
        // A null token removes every callback and message, both the countdown and any pending
        // refresh.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void destroy() {
        stop();
        unsubscribe();
        // With view cleared, later detail and state results and the countdown do nothing.
        view = null;
    }

    @Override
    public void updateDriverLocation(LocationPoint location) {
        this.driverLocation = location;
    }

    @Override
    public void resetDriverState() {
        driverLocation = null;
    }

    @Override
    public void scheduleCountdown(long deadlineMillis, long startMillis) {
        // At most one countdown is pending: a new schedule cancels the previous one.
        if (countdown != null) {
            handler.removeCallbacks(countdown);
        }
        countdown = () -> {
            if (view != null) {
                view.showStatusBubbleMessage();
            }
        };
        // Example: deadline 60000 and start 45000 fire after 15000 ms; a deadline already past is
        // clamped to 0 and fires at once.
        handler.postDelayed(countdown, Math.max(0, deadlineMillis - startMillis));
    }

    /**
     * The rider cancels: once the server took it, the page hears a cancel by the rider.
     */
    @Override
    public void cancelOrder(final WaitContract.View cancelView) {
        // Works on the view it is given, not the attached one, so the success callback still
        // reaches that view after destroy cleared view.
        Activity activity = cancelView == null ? null : cancelView.getHostActivity();
        if (activity == null) {
            return;
        }
        OrderRequestManager.getInstance().cancelOrder(orderId, activity, new RequestCallback<Integer>(activity) {
            @Override
            public void onSuccess(Integer result) {
                // The view hears a rider cancel with no reassign status and pay status 0.
                OrderRequestManager.getInstance().stop(pollCallback);
                cancelView.onOrderCancelled(CancelSource.USER_CANCEL, null, 0, orderId);
            }

            @Override
            public void onFailure(NetworkError error) {
                // On failure the state is polled again at once, so the page shows what the server
                // holds.
                refresh(0, null);
            }
        });
    }

    private void unsubscribe() {
        // Resetting to null lets load and destroy call this any number of times.
        if (detailSubscription != null && !detailSubscription.isUnsubscribed()) {
            detailSubscription.unsubscribe();
        }
        detailSubscription = null;
    }
}
