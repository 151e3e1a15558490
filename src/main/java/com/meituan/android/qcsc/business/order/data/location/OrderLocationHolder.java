package com.meituan.android.qcsc.business.order.data.location;

import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertCallServer;
import com.meituan.android.qcsc.business.model.location.LocationInfo;
import com.meituan.android.qcsc.business.order.OrderCenter;

/**
 * Shared holder of the locations of the order being made: the start, the end, the user's current
 * location and the departure the address box picked last.
 */
public class OrderLocationHolder {

    public static final OrderLocationHolder INSTANCE = Holder.INSTANCE;

    public static LocationInfo startLocation;

    public static LocationInfo endLocation;

    public static LocationInfo currentLocation;

    public LocationInfo departure;

    public static class Holder {
        public static final OrderLocationHolder INSTANCE = new OrderLocationHolder();
    }

    /**
     * The call-server info the order center holds now, or null when none was stored.
     */
    public HomeConvertCallServer getCallServer() {
        return OrderCenter.getInstance().callServerInfo;
    }
}
