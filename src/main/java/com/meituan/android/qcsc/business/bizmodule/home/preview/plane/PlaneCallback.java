package com.meituan.android.qcsc.business.bizmodule.home.preview.plane;

import com.facebook.react.bridge.Promise;

/**
 * What the flight pages of the home page's half card ask of the native side: a flight query or a
 * flight search answered through the promise, and the picked flight's changes.
 */
public interface PlaneCallback {

    void onPlaneQuery(long realtime, int index, Promise promise);

    void onPlaneSearch(String departure, String arrival, String departureTime, Promise promise);

    void onFlightSelected(String data);

    void onFlightCleared(String data);

    void onFlightChanged(String data);

    void onFlightError(String data);
}
