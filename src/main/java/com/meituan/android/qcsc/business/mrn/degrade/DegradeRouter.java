package com.meituan.android.qcsc.business.mrn.degrade;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.android.qcsc.business.bizcommon.BizInterfaces;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.StateSwitcher;
import com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver.SearchView;

/**
 * Native pages that script pages go on to.
 */
public class DegradeRouter {

    /**
     * The search for a driver of a submitted order: the home screen goes to its search state
     * with the trip, the order's serial number (the search page's order id), service type and
     * status.
     */
    public static void goToSearchDriverPage(Activity activity, double departureLat, double departureLng, String departureName,
                                            String serialNum, double destinationLat, double destinationLng, String destinationName,
                                            int serviceType, int orderStatus, String from) {
        if (activity == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putDouble("departure_lat", departureLat);
        extras.putDouble("departure_lng", departureLng);
        extras.putString("departure_name", departureName);
        extras.putString(SearchView.EXTRA_ORDER_ID, serialNum);
        extras.putDouble("destination_lat", destinationLat);
        extras.putDouble("destination_lng", destinationLng);
        extras.putString("destination_name", destinationName);
        extras.putInt("service_type", serviceType);
        extras.putInt("order_status", orderStatus);
        extras.putString("from", from);
        StateSwitcher.switchTo(BizInterfaces.getBizHost(activity), PageState.SEARCH.withExtras(extras));
    }
}
