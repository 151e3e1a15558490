/*
 * Holds the shared constants for event reporting: metric and timing names, payload field keys,
 * numeric event ids and codes, flag strings, and format patterns for page URLs. It has no methods
 * and no instance state, so callers read the fields directly. Every field except
 * changeQuickRedirect is final. Every final field except unsetName is a compile-time constant, so
 * the compiler copies its value into each class that reads it. A changed value therefore reaches a
 * caller only after that caller is recompiled.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 事件上报的常量和key
 */
public class ReportKeys {

    /**
     * The one mutable field in the class: public, static and non-final, so it stays null until
     * something assigns it, and unlike every other field its value can change at run time.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null initializer is not a constant expression, so this value is read at run time instead
     * of being copied into callers. Code that treats it as an unset name must test with == null,
     * because calling any method on it throws NullPointerException.
     */
    public static final String unsetName = null;
    /**
     * unsetCode, unsetCodeR and unsetFloat all hold -1, and zeroCode, zeroInt and zeroValue all
     * hold 0. Once read, a receiver sees only the number and cannot tell which of the equal
     * constants produced it.
     */
    public static final int unsetCode = -1;
    public static final float unsetFloat = -1f;
    public static final int zeroCode = 0;
    public static final int oneCode = 1;
    public static final int twoCode = 2;
    public static final int threeCode = 3;
    public static final int zeroInt = 0;
    public static final int oneInt = 1;
    public static final int zeroValue = 0;
    public static final int unsetCodeR = -1;
    /**
     * Several strings share a value: zeroStringCode and flagFalse are "0"; codeOne, flagTrue,
     * typeOne and metricCodeOne are "1"; typeTwo and metricCodeTwo are "2". Compare them with
     * equals, because equal literals are interned to one instance but strings built at run time
     * are not.
     */
    public static final String zeroStringCode = "0";
    public static final String codeOne = "1";
    public static final String flagTrue = "1";
    public static final String flagFalse = "0";
    public static final String typeOne = "1";
    public static final String typeTwo = "2";
    /**
     * The metric codes are the strings "1" to "6", not ints, so a payload built from them carries
     * text; Integer.parseInt turns them into 1 to 6.
     */
    public static final String metricCodeOne = "1";
    public static final String metricCodeTwo = "2";
    public static final String metricCodeThree = "3";
    public static final String metricCodeFour = "4";
    public static final String metricCodeFive = "5";
    public static final String metricCodeSix = "6";
    /**
     * Start and End timing names come in pairs that share a stem. Numeric ids further down reuse
     * some of the same stems, for example mtMapViewConstructorStartId next to
     * mtMapViewConstructorStartName.
     */
    public static final String mtMapViewConstructorStartName = "MTMAP_MapSDK_MTMapView_constructorStartTime";
    public static final String mtMapViewConstructorEndName = "MTMAP_MapSDK_MTMapView_constructorEndTime";
    public static final String mtMapViewOnCreateStartName = "MTMAP_MapSDK_MTMapView_onCreateStartTime";
    public static final String mtMapViewOnCreateEndName = "MTMAP_MapSDK_MTMapView_onCreateEndTime";
    public static final String mtMapViewOnResumeStartName = "MTMAP_MapSDK_MTMapView_onResumeStartTime";
    public static final String mtMapViewOnResumeEndName = "MTMAP_MapSDK_MTMapView_onResumeEndTime";
    public static final String renderEngineConstructorStartName = "MTMAP_MapSDK_RenderEngine_constructorStartTime";
    public static final String renderEngineConstructorEndName = "MTMAP_MapSDK_RenderEngine_constructorEndTime";
    public static final String nativeEngineConstructorStartName = "MTMAP_MapSDK_NativeEngine_constructorStartTime";
    public static final String nativeEngineConstructorEndName = "MTMAP_MapSDK_NativeEngine_constructorEndTime";
    public static final String firstRenderName = "MTMAP_MapSDK_firstRenderTime";
    public static final String renderThreadFirstRenderName = "MTMAP_MapSDK_renderThreadFirstRenderTime";
    public static final String eglSwapBufferEndName = "MTMAP_MapSDK_eglSwapBuffer_endTime";
    /**
     * Every timing name above from mtMapViewConstructorStartName to eglSwapBufferEndName, and the
     * six mapViewImpl names below, begins with this prefix, so mapSdkPrefix + "firstRenderTime"
     * equals firstRenderName. startsWith(mapSdkPrefix) matches all of them and none of the
     * "MTMap..." names, since "MTMAP_" differs in case from "MTMap".
     */
    public static final String mapSdkPrefix = "MTMAP_MapSDK_";
    public static final String fsLvcName = "MTMapFSLVC";
    public static final String fsLcpName = "MTMapFSLCP";
    public static final String runningTimeName = "MTMapRunningTime";
    public static final String performanceName = "MTMapPerformance";
    public static final String dateCacheTimeName = "MTMapAndroidDateCacheTime";
    public static final String mrnFsToNativeTimeName = "MTMapMRNFSToNativeTime";
    public static final String mrnFsToRenderTimeName = "MTMapMRNFSToRenderTime";
    public static final String mrnFsNativeReadyTimeName = "MTMapMRNFSNativeReadyTime";
    public static final String mrnFsToJsReadyTimeName = "MTMapMRNFSToJSReadyTime";
    public static final String tileFinishLoadName = "TileFinishLoad";
    /**
     * These snake_case keys sit beside camelCase keys further down, so similar fields exist under
     * two spellings, such as "mapsdk_map_width" here and "map_width" in mapWidthKey. Each spelling
     * is a distinct key.
     */
    public static final String mapsdkAppKeyName = "mapsdk_app_key";
    public static final String mapsdkProductKeyName = "mapsdk_product_key";
    public static final String mapsdkPreloadName = "mapsdk_preload";
    public static final String mapsdkScreenRatioName = "mapsdk_screen_ratio";
    public static final String mapsdkScreenWidthName = "mapsdk_screen_width";
    public static final String mapsdkScreenHeightName = "mapsdk_screen_height";
    public static final String mapsdkMapWidthName = "mapsdk_map_width";
    public static final String mapsdkMapHeightName = "mapsdk_map_height";
    /**
     * "pageDetailMessage" is a different key from "pageMessage" in pageMessageKey below, so a
     * value written under one is not found under the other.
     */
    public static final String pageDetailMessageKey = "pageDetailMessage";

    /**
     * These codes are named after their own value, so the name adds nothing beyond the number.
     */
    public static final int code200 = 200;
    public static final int code666 = 666;
    public static final int code667 = 667;
    public static final int code778 = 778;
    public static final int code779 = 779;
    public static final int code800 = 800;
    public static final int code802 = 802;
    public static final int code803 = 803;
    public static final int code850 = 850;
    public static final int code1001 = 1001;
    public static final int code1002 = 1002;
    public static final int code1003 = 1003;
    public static final int code1100 = 1100;
    public static final int code1101 = 1101;
    public static final int code2000 = 2000;
    public static final int code2001 = 2001;
    public static final int code2002 = 2002;
    public static final int code2003 = 2003;
    public static final int code2004 = 2004;

    /**
     * These six names follow the same prefix and Start/End pattern as the timing names above. The
     * ids 3001 to 3007 below carry the same stems, and no field is assigned 3005.
     */
    public static final String mapViewImplConstructorStartName = "MTMAP_MapSDK_MapViewImpl_constructorStartTime";
    public static final String mapViewImplConstructorEndName = "MTMAP_MapSDK_MapViewImpl_constructorEndTime";
    public static final String mapViewImplOnCreateStartName = "MTMAP_MapSDK_MapViewImpl_onCreateStartTime";
    public static final String mapViewImplOnCreateEndName = "MTMAP_MapSDK_MapViewImpl_onCreateEndTime";
    public static final String mapViewImplOnResumeStartName = "MTMAP_MapSDK_MapViewImpl_onResumeStartTime";
    public static final String mapViewImplOnResumeEndName = "MTMAP_MapSDK_MapViewImpl_onResumeEndTime";

    /**
     * By name, the ids fall into separate int ranges: mapViewImpl ids use 3001-3007, renderEngine
     * and mtMapView ids use 3100-3104, and native engine and render ids use 4002-4050.
     */
    public static final int mapViewImplConstructorStartId = 3001;
    public static final int mapViewImplConstructorEndId = 3002;
    public static final int mapViewImplOnCreateStartId = 3003;
    public static final int mapViewImplOnCreateEndId = 3004;
    public static final int mapViewImplOnResumeStartId = 3006;
    public static final int mapViewImplOnResumeEndId = 3007;

    public static final int renderEngineConstructorStartId = 3100;
    public static final int renderEngineConstructorEndId = 3101;
    public static final int mtMapViewConstructorStartId = 3102;
    public static final int mtMapViewConstructorEndId = 3103;
    public static final int mtMapViewOnCreateStartId = 3104;

    public static final int mapEventId3200 = 3200;

    public static final int mapEventId4000 = 4000;
    public static final int mapEventId4001 = 4001;
    public static final int nativeEngineConstructorStartId = 4002;
    public static final int nativeEngineConstructorEndId = 4003;
    public static final int firstRenderId = 4030;
    public static final int renderThreadFirstRenderId = 4031;
    public static final int eglSwapBufferEndId = 4032;
    /**
     * networkRoundTripId and renderFailureId share their stems with networkRoundTripTimeName and
     * renderFailureStatusName further down.
     */
    public static final int networkRoundTripId = 4040;
    public static final int renderFailureId = 4050;
    public static final int code4200 = 4200;
    public static final int code4201 = 4201;
    public static final int code4202 = 4202;
    public static final int code4204 = 4204;
    public static final int code4210 = 4210;
    public static final int code4211 = 4211;
    public static final int code4212 = 4212;
    public static final int code4213 = 4213;
    public static final int code4214 = 4214;
    public static final int code4215 = 4215;
    public static final int code4220 = 4220;
    public static final int code4221 = 4221;
    public static final int code4250 = 4250;
    public static final int code4251 = 4251;
    public static final int code4300 = 4300;
    public static final int code4400 = 4400;
    public static final int code5000 = 5000;
    public static final int code5100 = 5100;
    public static final int code5101 = 5101;
    public static final int code6000 = 6000;
    public static final int code6001 = 6001;
    /**
     * The largest code here, 21400002, is far below Integer.MAX_VALUE (2147483647), so every code
     * in the class fits in an int without overflow.
     */
    public static final int code100000 = 100000;
    public static final int code1400002 = 1400002;
    public static final int code1400004 = 1400004;
    public static final int code1500002 = 1500002;
    public static final int code1600001 = 1600001;
    public static final int code1700001 = 1700001;
    public static final int code1800001 = 1800001;
    public static final int code21400002 = 21400002;
    public static final int code21400004 = 21400004;

    public static final int code10 = 10;
    public static final int code11 = 11;
    public static final int code100 = 100;
    public static final int code101 = 101;
    public static final int code102 = 102;
    public static final int code103 = 103;
    public static final int code104 = 104;
    /**
     * code200Alt has the same value, 200, as code200. Both cannot be case labels in one switch,
     * because the compiler rejects duplicate labels, and a receiver cannot tell which of the two
     * was sent.
     */
    public static final int code200Alt = 200;
    public static final int code400 = 400;
    public static final int code414 = 414;
    public static final int code9800 = 9800;

    /**
     * These names mix an "MTMapAndroid" prefix with a plain "MTMap" prefix, so filtering by prefix
     * needs the exact text. For example, "MTMapAndroid" matches illegalZIndexStatusName but not
     * renderFpsStatusName.
     */
    public static final String engineLoadStatusName = "MTMapEngineLoadStatus";
    public static final String overlayExceptionStatusName = "MTMapAndroidOverlayExceptionStatus";
    public static final String mapsExceptionStatusName = "MTMapAndroidMapsExceptionStatus";
    public static final String networkExceptionStatusName = "MTMapAndroidNetworkExceptionStatus";
    public static final String networkRoundTripTimeName = "MTMapNetworkRoundTripTime";
    public static final String renderFpsStatusName = "MTMapRenderFPSStatus";
    public static final String renderFailureStatusName = "MTMapRenderFailureStatus";
    public static final String illegalZIndexStatusName = "MTMapAndroidIllegalZIndexStatus";
    public static final String cameraZoomIllegalStatusName = "MTMapAndroidCameraZoomIllegalStatus";
    public static final String fsRenderTimeName = "MTMapAndroidFSRenderTime";
    public static final String fsLoadTimeName = "MTMapFSLoadTime";
    public static final String fsLoadRenderTimeName = "MTMapFSLoadRenderTime";
    public static final String noneFacadeKeyName = "MTMapAndroidNoneFacadeKey";
    public static final String interactiveExceptionStatusName = "MTMapAndroidInteractiveExceptionStatus";

    public static final String logMetricsKey = "logMetrics";
    public static final String loadCountKey = "loadCount";
    public static final String loadCacheCountKey = "loadCacheCount";
    public static final String markerNotSetAnchorKey = "markerNotSetAnchor";
    public static final String illegalCameraZoomKey = "illegalCameraZoom";
    public static final String currentMapZoomKey = "currentMapZoom";
    public static final String pageMessageKey = "pageMessage";

    public static final String businessTagKey = "businessTag";
    public static final String hostKey = "host";
    public static final String stackInfoKey = "stackInfo";
    /**
     * Twelve keys share the prefix "illegalZIndex": eleven end in an element kind, and
     * illegalZIndexValueKey ends in "Value". Removing the prefix from a key recovers its ending,
     * so "illegalZIndexArc" leaves "Arc".
     */
    public static final String illegalZIndexMarkerKey = "illegalZIndexMarker";
    public static final String illegalZIndexPolygonKey = "illegalZIndexPolygon";
    public static final String illegalZIndexPolylineKey = "illegalZIndexPolyline";
    public static final String illegalZIndexCircleKey = "illegalZIndexCircle";
    public static final String illegalZIndexArcKey = "illegalZIndexArc";
    public static final String illegalZIndexWeatherEffectKey = "illegalZIndexWeatherEffect";
    public static final String illegalZIndexHeatMapKey = "illegalZIndexHeatMap";
    public static final String illegalZIndexArrowKey = "illegalZIndexArrow";
    public static final String illegalZIndexGroundOverlayKey = "illegalZIndexGroundOverlay";
    public static final String illegalZIndexLocationKey = "illegalZIndexLocation";
    public static final String illegalZIndexInfoWindowKey = "illegalZIndexInfoWindow";
    public static final String illegalZIndexValueKey = "illegalZIndexValue";
    public static final String mrnEntryKey = "mrn_entry";
    public static final String mrnComponentKey = "mrn_component";
    public static final String dituTag = "ditu";
    public static final String qxBuyBhpId = "c_ditu_qxbuybhp";
    public static final String fibdledlId = "c_ditu_fibdledl";
    public static final String mvEventId = "b_ditu_5uv4hroq_mv";
    public static final String mrnUrlPattern = "mrn://%s/%s";
    /**
     * The query parameter name targetPath in this pattern is the same text as targetPathKey below.
     */
    public static final String mmpUrlPattern = "mmp://mmp?mmpId=%s&targetPath=%s";
    public static final String imeituanUrlPattern = "iapp://www.mapapp.example/mmp?targetPath=%s";
    public static final String mapWidthKey = "map_width";
    public static final String mapHeightKey = "map_height";
    public static final String mapWillLoadKey = "map_will_load";
    public static final String mapFinishLoadKey = "map_finish_load";
    public static final String mapStyleFinishLoadKey = "map_style_finish_load";
    public static final String styleUrlKey = "style_url";
    public static final String styleCachedKey = "style_cached";
    /**
     * appIdentifierKey ("appID") and appIdKey ("appId") differ only in letter case, and map or
     * JSON keys are case-sensitive, so they are separate keys.
     */
    public static final String appIdentifierKey = "appID";
    public static final String mapIdKey = "mapID";
    public static final String mapFirstRenderCountKey = "map_first_render_count";
    public static final String mapKeyKey = "mapKey";
    public static final String statusKey = "status";
    public static final String enumToStringUnknown = "EnumToStringUnknown";
    public static final String noKeyValue = "no_key";

    /**
     * mapVersionKey, mapVerKey and mapsdkVersionKey are three different keys, as are vendorKey
     * ("vendor") and mapVenderKey ("mapVender"). Something written under one of them is not seen
     * by a reader looking under another.
     */
    public static final String platformKey = "platform";
    public static final String platformTypeKey = "platformType";
    public static final String techTypeKey = "techType";
    public static final String uniKey = "uni";
    public static final String mapsdkPlatformKey = "mapsdk_platform";
    public static final String mapsdkProviderKey = "mapsdk_provider";
    public static final String appIdKey = "appId";
    public static final String mapVersionKey = "mapVersion";
    public static final String uuidKey = "uuid";
    public static final String mapVerKey = "mapVer";
    public static final String mapsdkVersionKey = "mapsdk_version";
    public static final String vendorKey = "vendor";
    public static final String paramsKey = "params";
    public static final String methodKey = "method";
    public static final String timeKey = "time";
    public static final String pageInfoKey = "pageInfo";
    public static final String resultKey = "result";
    public static final String mapCodeKey = "mapCode";
    public static final String osKey = "os";
    public static final String mapVenderKey = "mapVender";
    public static final String codeKey = "code";
    public static final String pageNameKey = "pageName";
    public static final String pathKey = "path";
    public static final String targetPathKey = "targetPath";
    public static final String cacheSizeKey = "cacheSize";

    /**
     * The value is capitalised "Android", and equals is case-sensitive, so it does not match
     * "android".
     */
    public static final String androidValue = "Android";
}
