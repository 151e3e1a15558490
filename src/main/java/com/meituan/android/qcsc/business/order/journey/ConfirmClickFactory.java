package com.meituan.android.qcsc.business.order.journey;

import com.meituan.qcs.android.map.interfaces.QcsMap;

/**
 * Makes the map listener of the cancelled-order screen: once the map has loaded, the screen draws
 * its route.
 */
public final class ConfirmClickFactory {

    private ConfirmClickFactory() {
    }

    public static QcsMap.MapListener create(final JourneyCancelActivity activity) {
        return new QcsMap.MapListener() {
            @Override
            public void onMapLoaded() {
                JourneyCancelActivity.onMapLoaded(activity);
            }
        };
    }
}
