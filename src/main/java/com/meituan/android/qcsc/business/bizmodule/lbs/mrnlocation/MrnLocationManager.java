package com.meituan.android.qcsc.business.bizmodule.lbs.mrnlocation;

import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

/**
 * Hands the maps of MRN pages a location source fed by the app's own locations: each source is a
 * provider registered in {@link MrnLocationCache}.
 */
public class MrnLocationManager {

    private static final MrnLocationManager INSTANCE = new MrnLocationManager();

    public static MrnLocationManager getInstance() {
        return INSTANCE;
    }

    public LocationSource getLocationSource(String name) {
        final LocationSource provider = MrnLocationCache.getInstance().createProvider(name);
        return new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener listener) {
                provider.activate(listener);
            }

            @Override
            public void deactivate() {
                provider.deactivate();
            }
        };
    }
}
