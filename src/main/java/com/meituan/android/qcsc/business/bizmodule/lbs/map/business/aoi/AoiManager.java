package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi;

import android.content.Context;

import com.meituan.android.qcsc.business.util.BusinessConstants;

/**
 * Keeps the sub-region of the area the departure lies in, and stores it when an order is submitted
 * from there.
 */
public class AoiManager {

    public static final String PREFS = "qcsc_aoi";

    public String subRegionId;

    public static class Holder {
        public static final AoiManager INSTANCE = new AoiManager();
    }

    public void saveSubRegionId(Context context, String subRegionId) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(BusinessConstants.SubRegionKey.SUB_REGION_ID_KEY, subRegionId).apply();
    }
}
