package com.meituan.android.qcsc.business.bizmodule.home.module.map.listener;

import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.model.location.LocationContext;
import com.meituan.android.qcsc.business.model.location.LocationInfo;

/**
 * What the home map tells of the departure under its pin.
 */
public interface MapEventListener {
    void onMapReset();

    void onLocationUpdated(QcsLocation location);

    void onAddressCleared();

    /**
     * A new departure at the location: its server context, title, how it was found (1 a touch,
     * 2 or 3 a device fix, 4 a reverse geocode, 9 a poi, 10 a station) and whether from a search.
     */
    void onLocationChanged(QcsLocation location, LocationContext locationContext, String title, int sourceCode,
            boolean fromSearch);

    void onCityChanged(LocationInfo locationInfo, LocationContext locationContext);
}
