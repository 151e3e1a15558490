package com.meituan.android.qcsc.business.mrn.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * What the qcsc script modules ask of the host: the map in use and calling the driver.
 */
public interface MrnUtilProvider {

    /**
     * Calls the driver of the order; with no phone given the number is looked up through the
     * privacy-number binding of the order.
     */
    void callDriver(FragmentActivity activity, String phone, String orderId, String cipher, String businessId);

    int getMapType(Context context);

    int getRpSdk();
}
