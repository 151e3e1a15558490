/*
 * Holds the statistics context for one MapImpl. The constructor keeps the map and gets a collector
 * page key from the context of the map's view. The class also declares string key constants.
 * Constructing it needs a map whose getMapView() returns a non-null view.
 */
package com.sankuai.meituan.mapsdk.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;

public class MapStatsInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PRODUCT = "ditu";
    public static final String PROVIDER_KEY = "mapsdk_provider";
    public static final String PLATFORM_KEY = "mapsdk_platform";
    public static final String VIEW_TIME = "viewtime";
    public static final String PAGE_MESSAGE = "page_message";
    public static final String CONFIG_KEY = "c_ditu_fibdledl";
    public static final String PRODUCT_KEY_NAME = "mapsdk_product_key";
    public String collectorId;
    public MapImpl mapImpl;

    public MapStatsInfo(MapImpl mapImpl) {
        // When PatchProxy reports a patch for this constructor, the patched code runs and both
        // fields are left null.
        if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 464754)) {
            PatchProxy.accessDispatch(new Object[]{mapImpl}, this, changeQuickRedirect, 464754);
            return;
        }
        this.mapImpl = mapImpl;
        collectorId = DataCollector.getPageKey(mapImpl.getMapView().getContext());
    }

    public void setViewTime(long time) {

    }
}
