package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl;

import com.meituan.android.qcsc.business.basebizmodule.common.OrderType;
import com.meituan.android.qcsc.business.order.model.trip.DriverRemainInfo;
import com.meituan.android.qcsc.business.order.model.trip.LocationPoint;
import com.meituan.android.qcsc.business.order.model.trip.TripEstimate;
import com.meituan.qcs.android.map.interfaces.QcsMap;

/**
 * The driver's car on a trip page's map, with the text of its bubble and the distance still to
 * go. Told once, when that distance first comes down to 0, that the driver has arrived.
 */
public class TripPainter {

    public interface OnArrivedListener {
        void onArrived();
    }

    /**
     * Told the size of the car's bubble, in pixels.
     */
    public interface OnMeasuredListener {
        void onMeasured(int width, int height);
    }

    private MarkerOverlay marker;
    private LocationPoint tripLocation;
    private OrderType orderType = OrderType.FAST;
    private int mode;
    private int distanceLeft = -1;
    private OnArrivedListener arrivedListener;
    private boolean arrived;
    private boolean recycled;

    public TripPainter(QcsMap map, LocationPoint tripLocation) {
        this.tripLocation = tripLocation;
        this.marker = new MarkerOverlay(map, tripLocation == null ? null : tripLocation.toLatLng());
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void show() {
        marker.show();
    }

    public void updateLocation(LocationPoint tripLocation) {
        this.tripLocation = tripLocation;
        if (tripLocation != null && !recycled) {
            marker.moveTo(tripLocation.toLatLng());
        }
    }

    public LocationPoint getTripLocation() {
        return tripLocation;
    }

    /**
     * How the car is drawn (0 on the way to the pick-up).
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Follows the driver's remaining way from the given status on.
     */
    public void attach(DriverRemainInfo status, OnArrivedListener listener) {
        this.arrivedListener = listener;
        if (status != null) {
            updateDistance(status.distance);
        }
    }

    public void updateEstimate(TripEstimate estimate) {
        if (estimate != null) {
            updateDistance(estimate.distance);
        }
    }

    private void updateDistance(int distance) {
        distanceLeft = distance;
        if (distance <= 0 && !arrived && arrivedListener != null) {
            arrived = true;
            arrivedListener.onArrived();
        }
    }

    /**
     * The distance still to go, in meters; -1 before one is known.
     */
    public int getDistanceLeft() {
        return distanceLeft;
    }

    public void setText(String text) {
        marker.setText(text);
    }

    public boolean isVisible() {
        return marker.isVisible();
    }

    public void setVisible(boolean visible) {
        marker.setVisible(visible);
    }

    /**
     * The car's text shows in the map's own info window, which takes no room of the page: the
     * listener hears 0 by 0 at once.
     */
    public void measureBubble(OnMeasuredListener listener) {
        if (listener != null) {
            listener.onMeasured(0, 0);
        }
    }

    public void release() {
        marker.remove();
    }

    /**
     * Released for good: nothing is drawn any more.
     */
    public void recycle() {
        recycled = true;
        release();
        arrivedListener = null;
    }
}
