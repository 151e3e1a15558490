package com.meituan.android.qcsc.business.order.evaluate;

import com.meituan.qcs.android.map.interfaces.QcsMap;

/**
 * Makes the map listener of the evaluation screen: once the map has loaded, the screen draws what
 * it has again.
 */
public final class MapListenerFactory {

    private MapListenerFactory() {
    }

    public static QcsMap.MapListener create(final EvaluateActivity activity) {
        return new QcsMap.MapListener() {
            @Override
            public void onMapLoaded() {
                EvaluateActivity.refreshMap(activity);
            }
        };
    }
}
