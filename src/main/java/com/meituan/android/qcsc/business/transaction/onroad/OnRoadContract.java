package com.meituan.android.qcsc.business.transaction.onroad;

import android.app.Activity;

import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.order.model.order.CancelSource;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.trip.DriverRemainInfo;
import com.meituan.android.qcsc.business.order.model.trip.LocationPoint;
import com.meituan.android.qcsc.business.order.model.trip.TripEstimate;
import com.meituan.android.qcsc.business.order.model.trip.TripRoute;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;

/**
 * The page of an order on its way to the destination, and its presenter, which follows the order
 * until it is delivered, cancelled or finished.
 */
public interface OnRoadContract {

    interface Listener {
        Activity getHostActivity();

        /** The order's detail came: its destination is drawn. */
        void onOrderInfoUpdated(OrderBaseInfo order, OrderInfo2 orderInfo);

        /** The tip of the banner (the first of the order's common tips). */
        void showNoticeText(String notice);

        void refreshDriver(DriverInfo driverInfo, OrderInfo2 orderInfo, int orderStatus);

        /** Whether the car's bubble shows (only while the driver's position is known). */
        void setNoticeVisible(boolean visible);

        /** The driver's route to the destination (head) and the way already gone (tail). */
        void onRouteLoaded(TripRoute head, TripRoute tail);

        /** What is left of the trip. */
        void onTripDataChanged(TripEstimate tripInfo, DriverRemainInfo tripStatus);

        /** The order left the driving status (delivered, to be paid or finished). */
        void onOrderStatusChanged(OrderBaseInfo order, DriverInfo driverInfo, OrderInfo2 orderInfo);

        void onOrderCancelled(CancelSource source, int payStatus, String orderId);

        void onDriverInfoChanged(DriverInfo driverInfo, OrderInfo2 orderInfo, int orderStatus);

        /** The order's destination moved. */
        void onOrderRouteChanged(OrderBaseInfo order);
    }

    interface Presenter {
        void attachView(Listener view);

        void setOrderId(String orderId);

        /** Loads the order's detail once, then asks for its state after delayMillis and on; done runs once asked. */
        void startPolling(long delayMillis, Runnable done);

        void stopPolling();

        /** The rider calls the driver. */
        void onContactClick();

        /** The car's latest point on the map. */
        void updateTripPoint(LocationPoint point);
    }
}
