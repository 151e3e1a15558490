package com.meituan.android.qcsc.business.transaction.waitrider;

import android.app.Activity;
import android.text.SpannableStringBuilder;

import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.order.model.order.CancelSource;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.ReassignInfo;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.order.model.trip.DriverLocation;
import com.meituan.android.qcsc.business.order.model.trip.DriverRemainInfo;
import com.meituan.android.qcsc.business.order.model.trip.TripEstimate;
import com.meituan.android.qcsc.business.order.model.trip.TripRoute;
import com.meituan.android.qcsc.business.transaction.model.CancelResponsibility;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;

/**
 * The page that waits for the driver who took the order, and its presenter, which follows the
 * order and the driver's way to the pick-up.
 */
public interface WaitContract {

    interface View {
        Activity getHostActivity();

        void onOrderCancelled(CancelSource cancelSource, ReassignInfo.ReassignStatus reassignStatus, int payStatus, String orderId);

        /** The order's state; the page goes on to the layer of its status. */
        void onOrderChanged(OrderBaseInfo orderInfo);

        void onTripDistanceUpdated(TripEstimate tripEstimate);

        void onCardTextChanged(String text);

        void setTripPainterVisible(boolean visible);

        /** The driver's remaining way and position; a null position while none is known. */
        void onDriverTripChanged(DriverRemainInfo status, DriverLocation location);

        void onOrderStateChanged(DriverInfo driverInfo, OrderInfo2 orderDetail, int orderStatus);

        void onMapOffsetChanged(int offset);

        void showTitleHint(String hint);

        void onDriverStateReset();

        /** Whether the driver is late (true while no position of the driver is known). */
        void updateLateBubble(boolean late);

        /** The driver's route and the rider's own route to the pick-up. */
        void onTripRouteChanged(TripRoute route, TripRoute userRoute);

        void onOperationBannerUpdated(boolean driverArrived, boolean reservation, boolean late, CancelResponsibility cancelResponsibility,
                                      BeforeTripInfo.OrderDispatchInfo dispatchInfo, OrderInfo2 orderDetail, OrderBaseInfo orderInfo);

        void setPoiAddress(String address);

        void setPoiTitle(String title);

        void onDriverInfoLoaded(DriverInfo driverInfo, OrderBaseInfo orderInfo, OrderInfo2 orderDetail);

        /** The order's bill is due. */
        void onOrderInfoUpdated(OrderBaseInfo orderInfo, OrderInfo2 orderDetail);

        void showStatusBubbleMessage();

        void showSecurityShareOver();

        void showSuggestPoi(SpannableStringBuilder text);

        void hideSuggestPoi();

        void setRefreshSuppressed(boolean suppressed);
    }

    interface Presenter {
        void attachView(View view);

        void setOrderId(String orderId);

        /** Loads the order's detail and starts following the order. */
        void load();

        /** Asks for the order's state again after delayMillis; done runs once it is asked. */
        void refresh(long delayMillis, Runnable done);

        void pause();

        void stop();

        void destroy();

        void updateDriverLocation(com.meituan.android.qcsc.business.order.model.trip.LocationPoint location);

        void resetDriverState();

        /** Tells the page that the rider is late once the countdown from startMillis to deadlineMillis ends. */
        void scheduleCountdown(long deadlineMillis, long startMillis);

        void cancelOrder(View view);
    }
}
