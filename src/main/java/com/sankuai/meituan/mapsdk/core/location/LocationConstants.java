/*
 * Gathers the string identifiers for the location source, its point, bearing and accuracy layers
 * and its two icons, plus the icon size, as static constants. No instance is meant to exist.
 */
package com.sankuai.meituan.mapsdk.core.location;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationConstants {

    /**
     * Static hook the constructor reads; only when PatchProxy reports support for it does
     * construction succeed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 定位数据源ID
     */
    public static final String SOURCE_ID = "mtmapsdk-location-source";

    /**
     * 定位点图层ID
     */
    public static final String LAYER_ID = "mtmapsdk-location-layer";

    /**
     * 定位方向图层ID
     */
    public static final String BEARING_LAYER_ID = "mtmapsdk-location-bearing-layer";

    /**
     * 定位精度图层ID
     */
    public static final String ACCURACY_LAYER_ID = "mtmapsdk-location-accurancy-layer";

    /**
     * 定位方向图片ID
     */
    public static final String BEARING_ICON_ID = "mtmapsdk-location-bearing-icon";

    /**
     * 定位图片ID
     */
    public static final String ICON_ID = "mtmapsdk-location-icon";

    /**
     * 图片宽度
     */
    public static final int ICON_WIDTH = 500;

    /**
     * 图片高度
     */
    public static final int ICON_HEIGHT = 500;

    public LocationConstants() {
        // Empty because the constructor takes no parameters; the same array goes to both the
        // support check and the dispatch.
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Without an installed patch the utility class cannot be constructed.
        if (!PatchProxy.isSupport(args, this, redirect, 11256409)) {
            throw new UnsupportedOperationException("Utility classes should not be constructed.");
        }
        // Reached only after isSupport returned true, so the patched code runs in place of the
        // throw.
        PatchProxy.accessDispatch(args, this, redirect, 11256409);
    }
}
