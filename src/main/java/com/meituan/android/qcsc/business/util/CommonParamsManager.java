package com.meituan.android.qcsc.business.util;

import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameters every location request carries: the last device location of the native client
 * (none while there is no fix).
 */
public class CommonParamsManager {
    private static final CommonParamsManager INSTANCE = new CommonParamsManager();

    public static CommonParamsManager getInstance() {
        return INSTANCE;
    }

    public JSONObject getCommonParams() {
        JSONObject params = new JSONObject();
        QcsLocation location = LocationEngine.getSdk().getLastLocation();
        if (location != null && LocationUtil.isValid(location)) {
            try {
                params.put("lat", location.getLatitude());
                params.put("lng", location.getLongitude());
            } catch (JSONException e) {
                // Doubles in range always go in; nothing to do.
            }
        }
        return params;
    }
}
