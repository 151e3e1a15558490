package com.meituan.android.qcsc.business.mrn.degrade;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.android.qcsc.business.bizcommon.BizInterfaces;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.MRNPreviewFragment;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeManager;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.StateSwitcher;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.order.OrderManager;

/**
 * Where a script page can't go on, the native page takes over.
 */
public class MrnDegradeHelper {

    public static final String EXTRA_SUB_DESTINATION = "extra_sub_destination";
    public static final String EXTRA_ORDER_STATUS = "extra_order_status";

    /**
     * Opens the native preview of the trip: the departure, the destination's name and the stop on
     * the way (none when its name is empty), for the service type and order status given.
     */
    public static void openNativePreview(Activity activity, double departureLat, double departureLng, String departureName,
                                         String destinationName, double subDestinationLat, double subDestinationLng,
                                         String subDestinationName, int serviceType, int orderStatus) {
        if (activity == null) {
            return;
        }
        OrderManager.getInstance()
                .setDeparture(GeoLocation.create(departureLng, departureLat, departureName))
                .setDepartureText(departureName)
                .setDestinationText(destinationName);
        Bundle extras = new Bundle();
        if (subDestinationName != null && !subDestinationName.isEmpty()) {
            extras.putSerializable(EXTRA_SUB_DESTINATION, GeoLocation.create(subDestinationLng, subDestinationLat, subDestinationName));
        }
        switchToPreview(activity, extras, serviceType, orderStatus);
    }

    /**
     * Opens the script submit page of the trip (the page of the preview state), with the departure
     * and destination under the keys that page reads, for the service type and order status given.
     * The one-click submit's extra data has no reader on that page here and is not handed on.
     */
    public static void openSubmit(Activity activity, double departureLat, double departureLng, String departureName,
                                  String extraData, double destinationLat, double destinationLng,
                                  String destinationName, int serviceType, int orderStatus) {
        if (activity == null) {
            return;
        }
        GeoLatLng departure = GeoLatLng.fromArguments(departureLat, departureLng, departureName, null, null, null);
        GeoLatLng destination = GeoLatLng.fromArguments(destinationLat, destinationLng, destinationName, null, null, null);
        OrderManager.getInstance().setDeparture(departure).setDestination(destination)
                .setDepartureText(departureName).setDestinationText(destinationName);
        Bundle extras = new Bundle();
        extras.putSerializable(MRNPreviewFragment.normalDepartureKey, departure);
        extras.putSerializable(MRNPreviewFragment.normalDestinationKey, destination);
        switchToPreview(activity, extras, serviceType, orderStatus);
    }

    private static void switchToPreview(Activity activity, Bundle extras, int serviceType, int orderStatus) {
        ServiceTypeManager.getInstance(0).setServiceType(serviceType);
        extras.putInt(EXTRA_ORDER_STATUS, orderStatus);
        StateSwitcher.switchTo(BizInterfaces.getBizHost(activity), PageState.PREVIEW.withExtras(extras));
    }
}
