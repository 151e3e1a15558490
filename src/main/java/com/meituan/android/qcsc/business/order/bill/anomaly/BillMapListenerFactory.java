package com.meituan.android.qcsc.business.order.bill.anomaly;

import com.meituan.qcs.android.map.interfaces.QcsMap;

/**
 * The map listener of the anomaly bill: once the map has loaded the page draws its route
 * and fits the camera.
 */
public final class BillMapListenerFactory {

    private BillMapListenerFactory() {
    }

    public static QcsMap.MapListener create(final BillAnomalyFragment fragment) {
        return () -> BillAnomalyFragment.refreshMap(fragment);
    }
}
