/*
 * Defines the contract between the pickup screen and its order poller. OrderPollListener,
 * implemented by OrderPoller, is the side the screen drives: set a callback, then start or stop
 * polling. OrderStateCallback is the side the poller reports through: track updates for a
 * confirmed order, arrival, or an error that usually means polling has ended.
 */
package com.meituan.android.qcsc.business.lockscreen.ui.pickup;

import com.meituan.android.qcsc.business.lockscreen.map.PollConfig;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.trip.DriverLocation;
import com.meituan.android.qcsc.business.order.model.trip.DriverRemainInfo;
import com.meituan.android.qcsc.business.order.model.trip.TripRoute;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;

/**
 * 接驾页回调接口集合
 */
public class PickupCallbacks {

    public interface OrderStateCallback {
        /**
         * Called for a confirmed order that is reserved or in service, after the history track has
         * been aligned with earlier polls.
         */
        void onDriverTrackUpdate(
                OrderBaseInfo orderBaseInfo,
                OrderPartner orderPartner,
                TripRoute pathNav,
                TripRoute hisLocus,
                DriverRemainInfo driverRemainInfo,
                PollConfig travelConfig,
                OrderDriverInfo orderDriverInfo);

        /**
         * Called on every poll whose status is ARRIVE; polling keeps running.
         */
        void onOrderArrived(
                OrderBaseInfo orderBaseInfo,
                OrderPartner orderPartner,
                DriverLocation driverLocation,
                OrderDriverInfo orderDriverInfo);

        /**
         * sceneType tells error sources apart, such as a bad status, repeated request failures or
         * a timer failure.
         */
        void onPollError(String msg, String sceneType);
    }

    /**
     * setCallback must come before startPolling, and stop ends both the timer and any request
     * still in flight.
     */
    public interface OrderPollListener {
        void setCallback(OrderStateCallback callback);
        void startPolling(String orderId, long lastTickInSeconds);
        /**
         * tick 0 marks the first poll, for which lastTickInSeconds is not sent.
         */
        void pollOrderOnce(String orderId, long lastTickInSeconds, long tick);
        void stop();
    }
}
