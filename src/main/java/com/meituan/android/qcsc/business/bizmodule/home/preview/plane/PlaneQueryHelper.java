package com.meituan.android.qcsc.business.bizmodule.home.preview.plane;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.facebook.react.bridge.Promise;

/**
 * The flight query and the flight search of the half card's flight pages. The build has no flight
 * service or flight picker, so both reject their promise, as the plane preview's airport picker
 * does.
 */
public class PlaneQueryHelper {

    public static void queryPlane(Context context, long realtime, int index, Promise promise) {
        promise.reject("unsupported", "no flight query");
    }

    public static void searchPlane(FragmentManager manager, String departure, String arrival, String departureTime,
            Promise promise) {
        promise.reject("unsupported", "no flight search");
    }
}
