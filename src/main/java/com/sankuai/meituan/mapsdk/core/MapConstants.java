/*
 * Gathers the map SDK's shared constants. These cover logo asset paths, default coordinates,
 * locale and scale, and action names. They also cover feature property keys, zoom levels, timing
 * values, service hosts and small integer codes. The constructor throws
 * UnsupportedOperationException, so the class is meant to be used only through its static fields.
 * The throw is skipped only when PatchProxy dispatches the construction instead.
 */
package com.sankuai.meituan.mapsdk.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.Locale;

public final class MapConstants {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public, but ends in an exception unless PatchProxy handles the call first.
     */
    public MapConstants() {
        if (PatchProxy.isSupport(new Object[0],this, changeQuickRedirect, 9816108)) {
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect, 9816108);
            return;
        }

        throw new UnsupportedOperationException("Utility classes should not be constructed.");
    }

    /**
     * Every path shares the map_logo/ prefix, with light, dark and _small suffixes marking
     * variants. Only one prefix group has all four combinations, so a lookup must not assume a
     * dark or small variant exists.
     */
    public static final String LOGO_MT_LIGHT = "map_logo/mt_light";
    public static final String LOGO_MT_DARK = "map_logo/mt_dark";
    public static final String LOGO_MT_LIGHT_SMALL = "map_logo/mt_light_small";
    public static final String LOGO_MAPBOX_LIGHT = "map_logo/mapbox_light";
    public static final String LOGO_MAPBOX_LIGHT_SMALL = "map_logo/mapbox_light_small";
    public static final String LOGO_MAPBOX_DARK = "map_logo/mapbox_dark";
    public static final String LOGO_MAPBOX_DARK_SMALL = "map_logo/mapbox_dark_small";
    public static final String LOGO_HERE_LIGHT = "map_logo/here_light";
    public static final String LOGO_HERE_LIGHT_SMALL = "map_logo/here_light_small";
    public static final String LOGO_SATELLITE_LIGHT = "map_logo/satellite_light";
    public static final String LOGO_SATELLITE_LIGHT_SMALL = "map_logo/satellite_light_small";

    /**
     * Each point is given as latitude then longitude in degrees.
     */
    public static final LatLng BEIJING_CENTER = new LatLng(39.90921, 116.397486);
    public static final LatLng HONG_KONG_CENTER = new LatLng(22.31934431972942, 114.16934734218363);
    public static final Locale DEFAULT_LOCALE = Locale.US;
    public static final float DEFAULT_SCALE = 10F;

    /**
     * Action names all share the mtmapsdk_ prefix. Those with delegate in the value name callback
     * events; the rest name init, annotation add and remove, location, tracking, click and
     * duration actions.
     */
    public static final String INIT_ACTION = "mtmapsdk_init";
    public static final String ADD_DYNAMIC_ANNOTATION_ACTION = "mtmapsdk_add_dynamic_annotation";
    public static final String ADD_ONE_ANNOTATION_ACTION = "mtmapsdk_add_one_annotation";
    public static final String REMOVE_ONE_ANNOTATION_ACTION = "mtmapsdk_remove_one_annotation";
    public static final String DELEGATE_ON_TAP_CLICK_ACTION = "mtmapsdk_delegate_ontapclick";
    public static final String DELEGATE_REGION_WILL_CHANGE_ACTION = "mtmapsdk_delegate_regionwillchange_animated";
    public static final String DELEGATE_REGION_DID_CHANGE_ACTION = "mtmapsdk_delegate_regiondidchange_animated";
    public static final String DELEGATE_WILL_START_LOCATING_USER_ACTION = "mtmapsdk_delegate_willstartlocatinguser";
    public static final String DELEGATE_DID_STOP_LOCATING_USER_ACTION = "mtmapsdk_delegate_didstoplocatinguser";
    public static final String DELEGATE_DID_UPDATE_USER_HEADING_ACTION = "mtmapsdk_delegate_didupdateuserheading";
    public static final String DELEGATE_DID_UPDATE_USER_LOCATION_ACTION = "mtmapsdk_delegate_didupdateuserlocation";
    public static final String GET_USER_LOCATION_ACTION = "mtmapsdk_get_userlocation";
    public static final String SET_USER_TRACKING_MODE_ACTION = "mtmapsdk_set_usertrackingmode";
    public static final String LOADING_DURATION_ACTION = "mtmapsdk_loading_duration";
    public static final String CLICK_MARKER_ACTION = "mtmapsdk_click_marker";
    public static final String LIFECYCLE_DURATION_ACTION = "mtmapsdk_lifecycle_duration";

    public static final String YUANJIAO_SDF_KEY = "yuanjiao1_sdf";

    /**
     * Property keys mix spellings (plain, hyphenated, underscored and camelCase), so each must be
     * used exactly as written; a lookup with a different spelling will not match.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String RANK = "rank";
    public static final String ORIGINAL_RANK = "originalRank";
    public static final String SORT_KEY = "sort-key";
    public static final String ID_KEY = "id";
    // 其他参数
    public static final String PARENT_ID = "parent_id";
    public static final String FLOOR_NAME = "floorname";
    public static final String FLOOR_NUM = "floornum";
    public static final String FLOOR_NAMES = "floornames";
    public static final String FLOOR_NUMS = "floornums";
    public static final String DEFAULT_FLOOR_NAME = "dfloorname";
    public static final String DEFAULT_FLOOR_NUM = "dfloornum";
    /**
     * EXTRA_DATA and EXTRA_DATA_KEY hold the same string, so either constant addresses the same
     * key.
     */
    public static final String EXTRA_DATA = "extra-data";
    public static final String EXTRA_DATA_KEY = "extra-data";
    public static final String INDOOR_ID = "indoorid";
    public static final String RENDER_KIND = "renderkind";
    public static final String DYNAMIC_DISABLE_TOUCH = "dynamic-disable-touch";
    public static final String USER_ID = "userid";
    public static final String FLOOR_INDEX_IDS = "floor_index_ids";

    public static final String INDOOR_POI = "indoor_poi";
    public static final String RENDER_NAME = "rendername";
    public static final String AGGREGATE_FEATURE_IDS = "aggregate-feature-ids";
    public static final String INDOOR_BUILDING_SOURCE = "sankuai--indoor_building";
    public static final String COLLISION_ZOOM = "collisionZoom";
    public static final String COLLISION_MAX_ZOOM = "collisionMaxZoom";
    /**
     * Holds several layer names in one string joined by semicolons, six in all, each in
     * source--layer form; readers must split on the semicolon to get individual layers.
     */
    public static final String POI_LABEL_LAYERS = "sankuai--poiLabel;sankuai--indoor_poi;sankuai--stationLabel;sankuai--aoiLabel;sankuai--placeLabel;hand_drawn--handDrawnpoiLabel";

    public static final String KEYS_PROPERTY = "__keys__";
    public static final String MAP_POI = "map_poi";
    public static final String MAP_AOI = "map_aoi";
    public static final String MMR_QUERY = "mmr.query";
    public static final String POI_ID = "poiid";
    public static final String POI_NAME = "poiname";
    public static final String POI_ID_ENCRYPT = "poiidEncrypt";
    public static final String ID_ENCRYPT = "idEncrypt";
    public static final String OVERVIEW = "overview";
    public static final String RENDER_SOURCE_LAYER = "render-style-sourcelayer";
    public static final String MAP_AOI_CLICK_LAT_LNG = "map_aoi_click_lat_lng";

    public static final String CUSTOM_DATA = "custom_data";
    public static final String MAP_BITMAP = "map_bitmap";
    /**
     * String form of a true flag, compared as text rather than parsed as a boolean.
     */
    public static final String TRUE_VALUE = "1";
    public static final String CONTAINER_BIZ = "containerBiz";
    public static final String CONTAINER_PLATFORM = "containerPlatform";
    public static final String SDK_TAG = "ExampleMapSDK";
    public static final String MAPSDK_VERSION = "mapsdk_ver";
    public static final String RENDER_VERSION = "render_ver";
    public static final float INVALID_FLOAT = -1;

    public static final int DEFAULT_ZOOM_LEVEL = 17;
    /**
     * Defined as DEFAULT_ZOOM_LEVEL, so both are 17 and change together.
     */
    public static final int DETAIL_ZOOM_LEVEL = DEFAULT_ZOOM_LEVEL;
    public static final int DEFAULT_LIMIT = 1000;

    // Web 墨卡托投影下赤道半周长（m）
    public static final double EARTH_CIRCUMFERENCE_METERS = 2.0037508342789244e7;

    public static final String DYNAMIC_SOURCE_PREFIX = "dynamicsource_";
    public static final String MAP_RENDER_SOURCE_LAYER = "maprender-sourcelayer";
    public static final String KEY = "key";
    public static final String DEVICE_MODEL = "deviceModel";
    public static final String OS_VERSION = "osVersion";
    public static final String ES_VERSION = "esVersion";

    /**
     * The _MS names mark milliseconds, for example ONE_SECOND_MS is 1000; ZERO_DELAY_MS gives an
     * explicit no-delay value.
     */
    public static final long DEBOUNCE_MS = 150;
    public static final long ZERO_DELAY_MS = 0;
    public static final long ANIMATION_DURATION_MS = 300;
    public static final long ONE_SECOND_MS = 1000;
    /**
     * Declared as int while the other millisecond values are long; it equals ANIMATION_DURATION_MS
     * but does not follow it if either changes.
     */
    public static final int FRAME_DELAY_MS = 300;
    public static final String DATA_SOURCE = "data-source";
    /**
     * Ends with a slash, so relative paths appended to this base should not begin with one;
     * MAP_API_HOST_DEBUG below follows the same form.
     */
    public static final String MAP_LBS_BASE_URL = "https://lbsmap.service.example/";

    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;

    /**
     * Integer codes whose values match the numbers in their names; the sequence jumps from 5 to
     * 10.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_TEN = 10;
    public static final int TYPE_ELEVEN = 11;

    public static final String MAP_API_HOST_DEBUG = "http://api.map.test.example/";

}
