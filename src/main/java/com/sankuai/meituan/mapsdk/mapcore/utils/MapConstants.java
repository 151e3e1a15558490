/*
 * Holds shared constants for the map code: coordinate bounds, an earth radius, preset map centers,
 * storage names, class names, a config key, error codes and base URLs. There are no methods. The
 * LatLng and CoordinateType fields hold objects made or looked up once at class initialization and
 * shared by every reader.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public final class MapConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final float DEFAULT_ZOOM_DELTA = 10.0f;

    /**
     * MercatorProjection keeps its own EARTH_RADIUS of 6378000 rather than this value.
     */
    public static final int EARTH_RADIUS_METERS = 6378137; // 地球半径长度，以赤道为基准

    /**
     * The latitude and longitude bounds below are in degrees.
     */
    public static final double MIN_LATITUDE = -90.0;

    public static final double MAX_LATITUDE = 90.0;

    public static final double MIN_LONGITUDE = -180.0;

    public static final double MAX_LONGITUDE = 180.0;

    public static final double POLAR_LIMIT_LATITUDE = 65;

    public static final double DEFAULT_ZERO_VALUE = 0.0;

    public static final String SDK_TAG = "map_sdk";

    public static final int ERROR_CODE_1000 = 1000;

    public static final int ERROR_CODE_1001 = 1001;

    public static final int ERROR_CODE_1002 = 1002;


    public static final String CONFIG_PREF_NAME = "map_config";

    public static final String DATABASE_PATH = "mtmap/mtmap.db";

    public static final boolean DEFAULT_ENABLED = true;

    public static final int DEFAULT_TIMEOUT_SECONDS = 300;

    /**
     * Fully qualified class names kept as strings, the form that Class.forName and
     * ReflectionHelper's name-based helpers accept.
     */
    public static final String MAP_INITIALIZER_CLASS = "com.sankuai.meituan.mapsdk.api.MapInitializer";
    public static final String MT_MAP_INITIALIZER_CLASS = "com.sankuai.meituan.mapsdk.mt.MTMapInitializer";
    public static final String MT_MAP_PRELOADER_CLASS = "com.sankuai.meituan.mapsdk.mt.MTMapPreloader";
    public static final String MAP_IMPL_CLASS = "com.sankuai.meituan.mapsdk.core.MapImpl";
    public static final String RENDER_URL_KEY = "Map.RenderURL";

    /**
     * Preset centers, each given as a latitude, longitude pair in degrees, the same order
     * MercatorProjection uses when it builds a LatLng.
     */
    public static final LatLng DEFAULT_CENTER = new LatLng(39.909210, 116.397486);

    public static final LatLng DEFAULT_CENTER_ALT = new LatLng(39.907808736524586, 116.39124480837441);

    public static final LatLng HONG_KONG_CENTER = new LatLng(22.31934431972942, 114.16934734218363);

    public static final LatLng HONG_KONG_CENTER_ALT = new LatLng(22.316595208938224, 114.17431455419867);

    public static final CoordinateType DEFAULT_COORDINATE_TYPE = CoordinateType.DEFAULT;

    public static final String API_BASE_URL = "https://map-api.example/";

    public static final String LBS_BASE_URL = "https://lbs-api.example/";
}
